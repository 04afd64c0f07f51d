/*
 * Compose input fields for a phone number, a verification code and a password, all sharing one
 * color scheme from commonTextFieldColors. None of the fields stores its text: the caller passes
 * the current value in and gets each edit back through onValueChanged, so typed text shows only
 * after the caller passes the new value back in. For the code field, the caller also controls
 * whether the send button is enabled and what countdown it shows. The password field owns only its
 * visibility flag. Every field is 55dp high with a rectangular shape.
 */
package com.neusoft.niox.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.utils.ext.makeup

/*
 * @description:自定义密码输入框、验证码输入框等
 * */

@Composable
fun commonTextFieldColors(): TextFieldColors {
    // The container stays the background color when enabled, focused or disabled, and switches to
    // errorContainer only on error. The disabled underline is transparent, so a disabled field
    // shows no line. The unfocused line is outlineVariant at 30% alpha. Placeholders use secondary
    // at half alpha in all four states, so they do not change color with focus or error.
    return TextFieldDefaults.colors(
        // 背景：容器色
        errorContainerColor = MaterialTheme.colorScheme.errorContainer,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        focusedContainerColor = MaterialTheme.colorScheme.background,
        disabledContainerColor = MaterialTheme.colorScheme.background,
        // 聚焦/失焦/禁用/错误指示线颜色
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = MaterialTheme.colorScheme.error,
        focusedIndicatorColor = MaterialTheme.colorScheme.primary,
        unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f),
        // 占位文字颜色
        disabledPlaceholderColor = MaterialTheme.colorScheme.secondary.copy(0.5f),
        errorPlaceholderColor = MaterialTheme.colorScheme.secondary.copy(0.5f),
        focusedPlaceholderColor = MaterialTheme.colorScheme.secondary.copy(0.5f),
        unfocusedPlaceholderColor = MaterialTheme.colorScheme.secondary.copy(0.5f)
    )
}

/**
 *@description: 自定义手机号输入框(思路可以扩展至其他类型的文本框)
 */

@Composable
fun PhoneTextField(
    modifier: Modifier = Modifier,
    phone: String,
    onValueChanged: (String) -> Unit,
) {
    // Each edit goes straight to onValueChanged with no filtering of characters or length. The
    // phone keyboard and the Next IME action only shape input; they do not validate it.
    TextField(
        value = phone,
        //输入事件监听
        onValueChange = { onValueChanged(it) },
        modifier = modifier
            //文本框高度约束
            .height(55.dp),
        placeholder = { Text(text = "请输入手机号") },
        textStyle = MaterialTheme.typography.bodyMedium,
        leadingIcon = { Icon(Icons.Filled.Phone, contentDescription = "") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next,
        ),
        //直角形状
        shape = RectangleShape,
        colors = commonTextFieldColors(),
    )
}

/**
 * @description:自定义验证码输入框，尾部带验证码发送按钮
 */
@Composable
fun CodeTextField(
    modifier: Modifier = Modifier,
    code: String,
    codeEnabled: Boolean = true,
    countdownSeconds: Int = 0,
    onValueChanged: (String) -> Unit,
    showVerifyDialog: () -> Unit,
) {
    // The trailing button calls showVerifyDialog and does not send a code itself. Its border
    // follows codeEnabled: primary when enabled, otherwise secondary at 70% alpha, which matches
    // the disabled content color.
    TextField(
        value = code,
        onValueChange = { onValueChanged(it) },
        modifier = modifier.height(55.dp),
        placeholder = { Text(text = "验证码") },
        textStyle = MaterialTheme.typography.bodyMedium,
        leadingIcon = { Icon(Icons.Filled.Phone, contentDescription = "") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next
        ),
        trailingIcon = {
            //验证码尾部附着发送按钮
            OutlinedButton(
                onClick = showVerifyDialog,
                modifier = Modifier.height(30.dp),
                enabled = codeEnabled,
                colors = ButtonDefaults.outlinedButtonColors(
                    disabledContentColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.7f),
                ),
                border = BorderStroke(
                    1.dp,
                    if (codeEnabled) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.secondary.copy(alpha = 0.7f)
                ),
                contentPadding = PaddingValues(horizontal = 8.dp),
            ) {
                // The suffix is added only when the button is disabled and the countdown is
                // positive. With codeEnabled=false and countdownSeconds=42, the suffix is "(",
                // then 42.makeup(), then "s)". With codeEnabled=true, or with countdownSeconds=0,
                // the suffix is empty and the label stands alone.
                val countDownText = buildString {
                    if (!codeEnabled && countdownSeconds > 0) {
                        append("(").append(countdownSeconds.makeup()).append("s)")
                    }
                }

                // The fixed label is always shown, with the countdown suffix appended after it.
                Text(
                    text = "获取验证码" + countDownText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        shape = RectangleShape,
        colors = commonTextFieldColors(),
    )
}


/**
 *@description: 自定义密码输入框，尾部带可见性切换按钮
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    password: String,
    onValueChanged: (String) -> Unit,
    placeholder: String = "请输入密码",
    @DrawableRes icon: Int = R.drawable.ic_key,
) {
    // Visibility starts hidden. rememberSaveable keeps it across configuration changes such as
    // rotation, while the password text itself stays with the caller.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }

    // Masking affects only what is drawn; the value reported through onValueChanged is always the
    // plain typed text.
    val visualTransformation = if (isPasswordVisible)
        VisualTransformation.None
    else
        PasswordVisualTransformation()

    // The icon shows the current state: ic_visible while the text is shown, ic_invisible while it
    // is masked.
    @DrawableRes
    val visibleIcon = if (isPasswordVisible)
        R.drawable.ic_visible else R.drawable.ic_invisible

    // onValueChanged is passed directly rather than wrapped in a lambda. The leading icon comes
    // from the icon parameter and is tinted secondary.
    TextField(
        value = password,
        onValueChange = onValueChanged,
        modifier = modifier.height(55.dp),
        placeholder = {
            Text(
                text = placeholder,
                style = MaterialTheme.typography.bodyMedium,
            )
        },
        textStyle = MaterialTheme.typography.bodyMedium,
        leadingIcon = {
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.secondary
            )
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Next,
        ),
        trailingIcon = {
            IconButton(
                onClick = {
                    // 切换密码可见性
                    isPasswordVisible = !isPasswordVisible
                }
            ) {
                // Tapping flips isPasswordVisible, and the recomposition that follows recomputes
                // both the transformation and this icon together. The image is tinted
                // onBackground.
                Image(
                    painter = painterResource(id = visibleIcon),
                    contentDescription = "visibleIcon",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                )
            }
        },
        // 使用 visualTransformation 动态切换显示状态
        visualTransformation = visualTransformation,
        shape = RectangleShape,
        colors = commonTextFieldColors(),
    )
}
