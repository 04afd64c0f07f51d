/*
 * Renders a stateless check box as an icon button whose drawable switches between two resource ids
 * on checked, tinted with the theme's primary color.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R

/**
 * 自定义圆角CheckBox
 */
@Composable
fun RoundedCheckBox(
    checked: Boolean,
    checkedIcon: Int = R.drawable.ic_hook_round_selected,
    uncheckedIcon: Int = R.drawable.ic_hook_round,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Only reports the flipped value, e.g. checked true sends false; the icon changes only once
    // the caller recomposes with the new checked.
    IconButton(onClick = { onCheckedChange(checked.not()) }) {
        Icon(
            painter = painterResource(id = if (checked) checkedIcon else uncheckedIcon),
            contentDescription = "check",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
