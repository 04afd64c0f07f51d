/*
 * Draws a tappable feature tile with an icon above a text label, centered in a column with a
 * rounded background. The icon string and title go straight into the image and text, and the title
 * also serves as the image description. The caller's onClick runs when the tile is tapped.
 */
package com.neusoft.niox.ui.widget.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxImage

@Composable
@Preview
fun PinFeatureItemPreview(){
    // The preview is wrapped in the app theme so the MaterialTheme colors and typography read
    // below come from it.
    NIOXTheme {
        PinFeatureItem(icon = "phone", title = "PIN")
    }
}

@Composable
fun PinFeatureItem(
    modifier: Modifier = Modifier,
    icon: String,
    title: String,
    onClick: ()-> Unit = {}
){
    // The background is drawn with a 4dp corner before the 5dp clip, so the clip shapes the click
    // ripple and the content but not the background already drawn. Padding comes after clickable,
    // so the padded margin is tappable too.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(
                MaterialTheme.colorScheme.background,
                RoundedCornerShape(4.dp)
            )
            .clip(RoundedCornerShape(5.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)

    ){
        NioxImage(
            model = icon,
            modifier = Modifier.size(45.dp),
            desc = title,
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The label color is set by copying bodyMedium with onBackground, which contrasts with the
        // tile's background color.
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground
            )
        )
    }
}
