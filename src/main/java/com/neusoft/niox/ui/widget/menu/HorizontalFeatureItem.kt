/*
 * Renders a clickable menu card: an image on the left, then a title and an optional description
 * stacked to its right. The caller's modifier is extended with a rounded background, a matching
 * clip, a click handler and inner padding, so the whole row acts as one tap target. A preview
 * composable shows it with sample text.
 */
package com.neusoft.niox.ui.widget.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.neusoft.niox.ui.widget.NioxImage

/**
 * Feature Menu Item
 * @param icon item icon
 * @param title item title
 * @param description item description
 * @param onClick item onClick action
 */
@Composable
fun HorizontalFeatureItem(
    modifier: Modifier = Modifier,
    icon: String,
    title: String,
    description: String = "",
    onClick: () -> Unit = {}
) {
    // Order matters: the background is painted in the rounded shape, clip keeps the click ripple
    // inside the same 10dp corners, and padding comes after clickable so the padded area is still
    // tappable.
    Row(
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.background,
                RoundedCornerShape(10.dp)
            )
            .clip(RoundedCornerShape(10.dp))
            .clickable {
                onClick()
            }
            .padding(
                vertical = 8.dp
            )
            .padding(
                end = 10.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title is also passed as the image's desc argument.
        NioxImage(icon, Modifier.size(50.dp), desc = title)
        Spacer(Modifier.width(5.dp))
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            // An empty description, which is the default, skips the second line entirely, so no
            // blank text adds height.
            if (description.isNotEmpty()) {
                Text(
                    description,
                    style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.secondary)
                )
            }
        }
    }
}

@Preview
@Composable
fun FeatureMenuItemPreview() {
    HorizontalFeatureItem(
        icon = "home",
        title = "Home",
        description = "我是描述哈哈哈"
    )
}
