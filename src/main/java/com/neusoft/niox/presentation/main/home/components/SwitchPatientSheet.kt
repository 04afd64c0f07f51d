/*
 * Shows a bottom sheet for choosing which patient to use. SwitchPatientSheet shows or hides
 * NioxBottomModalSheet according to visible and places SwitchPatientContent inside it. The content
 * stacks a title, a scrollable list with one PatientItem row per Patient, and two buttons that
 * open web pages through navigateWeb. Tapping a row only reports the Patient through
 * onPatientSelect and leaves closing the sheet to the caller, while both buttons navigate and then
 * call onDismissRequest themselves. The check mark on a row comes from
 * globalStateValue.curPatient, compared by patientId.
 */
package com.neusoft.niox.presentation.main.home.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.config.Config
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.bottom_sheet.NioxBottomModalSheet

/**
 * 选择就诊人
 */
@Composable
fun SwitchPatientSheet(
    visible: Boolean,
    patientList: List<Patient>,
    onDismissRequest: () -> Unit,
    onPatientSelect: (Patient) -> Unit,
) {
    // The same onDismissRequest goes both to the sheet's own dismiss handling and into the
    // content, so the buttons close the sheet through the caller's callback as well.
    NioxBottomModalSheet(
        visible = visible,
        onDismiss = onDismissRequest,
    ) {
        SwitchPatientContent(
            patientList = patientList,
            onPatientSelect = onPatientSelect,
            onDismissRequest = onDismissRequest,
        )
    }
}

/**
 * This is public and has no visibility flag, so the content can be placed in another container. It
 * needs LocalNavController to be provided above it for the two buttons to work.
 */
@Composable
fun SwitchPatientContent(
    patientList: List<Patient>,
    onPatientSelect: (Patient) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    val navController = LocalNavController.current
    Column(
        modifier = Modifier.wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "选择就诊人",
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The minimum height of 200dp keeps the list area at a steady size when patientList is
        // empty or short. No maximum is set here, so a long list is bounded by whatever height the
        // surrounding sheet allows.
        LazyColumn(modifier = Modifier.heightIn(min = 200.dp)){
            // No key is given, so each row is identified by its position in patientList rather
            // than by patientId.
            items(patientList) { patient ->
                PatientItem(
                    patient = patient,
                    onPatientSelect = onPatientSelect
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons use weight 1f, so they share the row width equally after the 10dp
            // spacer between them. Navigation runs before onDismissRequest, so the web page is
            // requested while the sheet is still shown.
            TextButton(
                modifier = Modifier.weight(1f),
                onClick = {
                    navController.navigateWeb(true, "添加就诊人", Config.patientAddUrl)
                    onDismissRequest()
                },
                colors = ButtonDefaults.textButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary ,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    Icon(
                        painter = painterResource(R.drawable.ic_add_round),
                        contentDescription = "search",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(text = "添加就诊人", style = MaterialTheme.typography.bodyMedium)
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // This button follows the same pattern as the add button, with a different title and
            // Config.managePatientUrl as the target.
            TextButton(
                modifier = Modifier.weight(1f),
                onClick = {
                    navController.navigateWeb(true, "管理就诊人", Config.managePatientUrl)
                    onDismissRequest()
                },
                colors = ButtonDefaults.textButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary ,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    Icon(
                        painter = painterResource(R.drawable.ic_add_round),
                        contentDescription = "search",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(text = "管理就诊人", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        Spacer(modifier = Modifier.height(20.dp))

    }
}
/**
 * The default Patient() lets callers leave out the patient argument. In that case the row shows an
 * empty name and "暂无" for the card number.
 */
@Composable
private fun PatientItem(
    patient: Patient = Patient(),
    onPatientSelect: (Patient) -> Unit,
) {
    // Modifier order matters here. The first padding sits outside the card, so adjacent rows are
    // 10dp apart (5dp + 5dp). The background and clip then draw the rounded card. clickable comes
    // after clip, so the touch ripple keeps the rounded corners. The last padding is inside the
    // clickable area, so the whole card, padding included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .background(
                color = MaterialTheme.colorScheme.primary,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = { onPatientSelect(patient)})
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null name is shown as an empty string rather than failing.
        Text(
            patient.name.orEmpty(),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onPrimary
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        // This card label is fixed text and does not depend on the patient.
        Text(
            "电子就诊卡",
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Example: cardNo = null gives "" from orEmpty, which ifEmpty turns into "暂无". Weight 1f
        // makes the number take the leftover width and end in an ellipsis when too long, so the
        // trailing check icon is not pushed off the row.
        Text(
            text = patient.cardNo.orEmpty().ifEmpty { "暂无" },
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        // Mark the patient that is currently selected
        if (patient.patientId == globalStateValue.curPatient.patientId) {
            // The check follows the global current patient and not this sheet's taps, so it moves
            // only after the caller updates globalStateValue.curPatient.
            Icon(
                painter = painterResource(R.drawable.ic_hook_round_selected),
                contentDescription = "check",
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

/**
 * 预览
 */
@Preview(name = "浅色模式 - 默认主题")
@Preview(name = "深色模式 - 默认主题", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ChangeClientSheetPreview() {
    // The empty mutable list shows the empty-list layout: the title, the 200dp blank list area and
    // the two buttons.
    NIOXTheme {
        Surface {
            Column {
                SwitchPatientSheet(
                    visible = true,
                    patientList = mutableListOf(),
                    onDismissRequest = {},
                    onPatientSelect = {}
                )
            }
        }
    }
}

@Preview(name = "浅色模式 - 默认主题")
@Preview(name = "深色模式 - 默认主题", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PatientItemPreview() {
    NIOXTheme {
        Surface {
            Column {
                // The sample sets only name and cardNo, so the preview shows a filled name and
                // card number. Whether the check icon appears depends on the patientId in global
                // state.
                PatientItem(
                    Patient(name = "张 三", cardNo = "1230510"),
                    onPatientSelect = {},
                )
            }
        }
    }
}
