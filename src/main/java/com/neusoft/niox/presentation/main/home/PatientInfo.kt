/*
 * Renders the home screen's patient card and picks between a prompt and the bound patient's
 * details. PatientInfo reads the navigation controller from the composition and checks the login
 * flag and the patient's papersNo. If either is missing, it shows one clickable row that goes to
 * the login route or to the web add-patient page. Otherwise it places PatientInfoContent, which
 * holds name, gender, age, card number and a switch button, beside QrCode. Switching patients and
 * showing the code are not handled here; both are passed back to the caller through its callbacks.
 */
package com.neusoft.niox.presentation.main.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.neusoft.niox.R
import com.neusoft.niox.config.Config
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.utils.ext.calculateAge
import com.neusoft.niox.utils.ext.formatGender

/**
 * Preview wrapper that draws the card in the app theme with a logged-in patient that has only a
 * card number set and no-op callbacks.
 */
@Composable
@Preview
fun PatientInfoPreview() {
    NIOXTheme {
        PatientInfo(
            isLogin = true,
            patient = Patient(cardNo = "TJ20240102"),
            showSwitchClientSheet = {},
            showCodeDialog = {}
        )
    }
}

/**
 * The card never changes the patient or the login state itself. It only reads them, navigates for
 * the add or login prompt, and calls showSwitchClientSheet or showCodeDialog for the other two
 * actions.
 */
@Composable
fun PatientInfo(
    isLogin: Boolean,
    patient: Patient,
    showSwitchClientSheet: () -> Unit,
    showCodeDialog: () -> Unit,
) {
    // The controller is read here during composition because a CompositionLocal's current value
    // cannot be read inside the plain click lambda below, which only captures it.
    val navCtrl = LocalNavController.current
    // The gradient is painted by the background modifier with an 8dp rounded shape, and the
    // container colour is transparent so that gradient shows through the card.
    Card(
        modifier = Modifier
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.tertiary
                    )
                ),
                RoundedCornerShape(8.dp)
            ),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        )
    ) {
        // Being logged in is not enough to show details. For example, isLogin = true with papersNo
        // null or "" still takes this branch and shows the bind prompt instead of the details row.
        if (!isLogin || (patient.papersNo.isNullOrEmpty())) {
            // Keying on isLogin and navCtrl rebuilds the click lambda only when one of them
            // changes, so the login or add target stays correct after the login state flips.
            val addPatient = remember(isLogin, navCtrl) {
                {
                    // Logged-in users without papers go to the web add-patient page at
                    // Config.patientAddUrl. Logged-out users go to Route.Login.
                    if (isLogin) {
                        navCtrl.navigateWeb(
                            true,
                            "添加就诊人",
                            Config.patientAddUrl
                        )
                    } else {
                        navCtrl.navigate(Route.Login)
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = addPatient)
                    .clip(RoundedCornerShape(10.dp))
                    .padding(vertical = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The add icon and its 20dp gap appear only in the logged-in bind prompt; the
                // login prompt is text alone, centred in the row.
                if (isLogin) {
                    Icon(
                        imageVector = Icons.Rounded.Add,
                        modifier = Modifier.size(30.dp),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(Modifier.width(20.dp))
                }
                Text(
                    text = if (isLogin) {
                        "初次使用，请绑定就诊人"
                    } else {
                        "点击登录"
                    },
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        } else {
            // Details branch: the content column comes first and the QR block second, so the code
            // always sits at the trailing edge.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PatientInfoContent(patient, showSwitchClientSheet)
                QrCode(showCodeDialog)
            }
        }
    }
}

/**
 * The RowScope receiver is what lets this column call weight, so it can only be used inside a Row
 * such as the one in PatientInfo.
 */
@Composable
private fun RowScope.PatientInfoContent(
    patient: Patient,
    onSwitchPatient: () -> Unit
) {
    // A weight of 1f gives this column whatever width QrCode leaves after it is measured. A
    // minimum height of 70dp with SpaceEvenly spreads the two inner rows evenly down that height.
    Column(
        modifier = Modifier
            .weight(
                weight = 1f
            )
            .heightIn(min = 70.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three parts are always joined by single spaces, even when one is empty. For
            // example, a null name and null gender give the fallback label followed by two spaces
            // and then whatever calculateAge returns for an empty date.
            Text(
                text = "${
                    patient.name.orEmpty().ifEmpty {
                        "未绑卡"
                    }
                } ${
                    patient.gender.orEmpty().formatGender(
                        default = ""
                    )
                } ${patient.bornDate.orEmpty().calculateAge()}",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onPrimary
                )
            )
            Spacer(Modifier.width(10.dp))
            // The 25dp height and 3dp side padding keep this small labelled button level with the
            // name text in the same row.
            Button(
                onClick = {
                },
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .height(25.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    contentColor = MaterialTheme.colorScheme.primary,
                ),
                contentPadding = PaddingValues(horizontal = 3.dp)
            ) {
                Text(
                    text = "患者须知",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keyed on onSwitchPatient so a new switch callback from the caller replaces the cached one.
            val switchPatient = remember(onSwitchPatient) {
                {
                    onSwitchPatient()
                }
            }
            // Outlined in onPrimary so it reads on the gradient. Tapping it only forwards to the
            // caller's switch callback.
            OutlinedButton(
                onClick = switchPatient,
                modifier = Modifier.height(25.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary),
                contentPadding = PaddingValues(horizontal = 10.dp)
            ) {
                Text(
                    text = "切换就诊人",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.width(10.dp))
            // The card number is limited to one ellipsised line, so a long number cannot push the
            // switch button out of its row.
            Text(
                text = "门诊号：${patient.cardNo.orEmpty()}",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onPrimary
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun QrCode(onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(
            interactionSource = MutableInteractionSource(),
            indication = null,
            onClick = onClick
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The drawable is tinted with onPrimary so the icon matches the white-on-gradient text,
        // whatever colours the drawable itself uses.
        NioxImage(
            model = R.drawable.ic_qrcode,
            modifier = Modifier
                .size(30.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )
        Spacer(Modifier.height(5.dp))
        Text(
            text = "出示就诊码",
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 12.sp
            )
        )
    }


}
