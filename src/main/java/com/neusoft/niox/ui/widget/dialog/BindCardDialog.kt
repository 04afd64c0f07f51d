/*
 * Renders a dialog for binding a patient record, where the user chooses between automatic record
 * creation and binding an existing card by type and number. BindCardDialog wraps BindCardContent
 * in NioxDialog, which is shown only while visible is true. The content keeps the chosen BindType
 * in saveable local state. The card type and card number belong to the caller: they flow in as
 * parameters, and edits and type-picker requests go back out through onCardNoChanged and getTypes.
 * The confirm button passes only the current BindType to submit, so the caller must pair it with
 * its own card values.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.neusoft.niox.model.resp.DictData
import com.neusoft.niox.presentation.main.home.BindType
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.RoundedCheckBox

/**
 * Design-time preview hosted in the app theme.
 */
@Preview(showBackground = true)
@Composable
fun BindCardPreView() {
    NIOXTheme {
    }
}

/**
 * Forwards visible and onDismissRequest to NioxDialog. Every other callback and value goes
 * straight through to BindCardContent.
 */
@Composable
fun BindCardDialog(
    visible: Boolean,
    cardType: DictData,
    cardNo: String,
    onCardNoChanged: (String) -> Unit,
    onDismissRequest: () -> Unit,
    getTypes: () -> Unit,
    submit: (BindType) -> Unit
) {
    NioxDialog(
        show = visible,
        onDismissRequest = onDismissRequest
    ){
        BindCardContent(
            cardNo = cardNo,
            cardType = cardType,
            onCardNoChanged = onCardNoChanged,
            getTypes = getTypes,
            submit = submit
        )
    }
}

/**
 * Lays out the title, two mutually exclusive option rows, the card fields and the confirm button.
 * The selection lives here, while the card values are hoisted to the caller.
 */
@Composable
fun BindCardContent(
    cardNo: String,
    cardType: DictData,
    onCardNoChanged: (String) -> Unit,
    getTypes: () -> Unit,
    submit: (BindType) -> Unit
) {
    // rememberSaveable keeps the chosen mode across configuration changes, and the mode starts as
    // BindType.Auto.
    var state by rememberSaveable { mutableStateOf(BindType.Auto) }
    Column(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(10.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(20.dp))
        Text(
            text = "绑定就诊人",
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(10.dp))
        // Both the whole row and its checkbox set Auto, so a tap anywhere on the row selects it.
        // Setting a value that is already selected changes nothing.
        Row(
            modifier = Modifier
                .clickable {
                    state = BindType.Auto
                }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                modifier = Modifier.weight(1f),
                text = "无院内就诊卡？根据个人信息自动建档",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            // The checked flag is derived from state, so exactly one of the two checkboxes appears
            // selected at any time.
            RoundedCheckBox(
                state == BindType.Auto
            ) {
                state = BindType.Auto
            }
        }
        Divider_()
        Row(
            modifier = Modifier
                .clickable {
                    state = BindType.Custom
                }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                modifier = Modifier.weight(1f),
                text = "有院内就诊卡？请选择卡类型在线绑定",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            RoundedCheckBox(
                state == BindType.Custom
            ) {
                state = BindType.Custom
            }
        }
        // The card type and card number fields are composed and animated in only while Custom is
        // selected. In Auto mode the caller's card values are left untouched.
        AnimatedVisibility(
            visible = state == BindType.Custom
        ) {
            Divider_()
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                // Tapping this row asks the caller to present the card types through getTypes. The
                // chosen DictData comes back in as cardType.
                Row(
                    modifier = Modifier
                        .clickable { getTypes() }
                        .padding(horizontal = 16.dp)
                        .height(45.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = "卡类型",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // A null name becomes empty, which shows the placeholder in the secondary
                    // color. For example, a name of "X" shows X in onBackground instead.
                    val text = cardType.name.orEmpty()
                    Text(
                        modifier = Modifier.weight(1f),
                        text = text.ifEmpty { "请选择卡类型" },
                        color = if (text.isEmpty()) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Icon(
                        imageVector = Icons.Rounded.KeyboardArrowRight,
                        contentDescription = "arrow right",
                        tint = MaterialTheme.colorScheme.outline.copy(.5f)
                    )
                }
                Divider_()
                // Here clickable comes after padding and height, so the tap area excludes the
                // 16.dp horizontal padding, unlike the row above. Taps on this row also call
                // getTypes.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .height(45.dp)
                        .clickable { getTypes() },
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = "卡号码",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The number field reports every edit through onCardNoChanged. The text it
                    // shows only changes when the caller passes a new cardNo back in.
                    CardNoTextField(cardNo, onCardNoChanged)
                }
            }
        }
        // Passing 0.dp makes this divider span the full width instead of using the default 16.dp
        // inset.
        Divider_(0.dp)
        // submit receives only the mode. For example, with the second row selected it gets
        // BindType.Custom, and the caller combines that with its own cardType and cardNo.
        TextButton(
            modifier = Modifier.fillMaxWidth(.5f),
            onClick = {
                submit(state)
            }
        ) {
            Text(text = "确定", style = MaterialTheme.typography.bodyLarge)
        }
    }

}

/**
 * Shared hairline divider: 1.dp thick, outline color at 20% alpha, and inset by dp on both sides
 * (16.dp unless another value is passed).
 */
@Composable
private fun Divider_(dp: Dp = 16.dp) {
    Divider(
        modifier = Modifier.padding(horizontal = dp),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outline.copy(.2f)
    )
}

/**
 * Declared on RowScope so it can use weight(1f) to fill the width left after the label.
 */
@Composable
fun RowScope.CardNoTextField(
    cardNo: String,
    onCardNoChanged: (String) -> Unit,
) {
    // Pairing BasicTextField with the Material DecorationBox keeps placeholder handling while
    // every container and indicator color is set to transparent. The same cardNo is passed to
    // both, so the placeholder shows only while the caller's value is empty.
    BasicTextField(
        value = cardNo,
        onValueChange = onCardNoChanged,
        // Drops the default padding and minimum height of the text field
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(0.dp)
            .then(Modifier.padding(0.dp).defaultMinSize(minHeight = 0.dp)),
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.End),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = cardNo,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = MutableInteractionSource(),
                placeholder = {
                    Text(text = "请输入卡号码")
                },
                contentPadding = PaddingValues(0.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    errorContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent,
                )
            )
        }
    )
}
