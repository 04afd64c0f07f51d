/*
 * Draws a compact tappable feature tile with a 35dp icon over a centered text label in a rounded,
 * background-colored column. It uses the same background, clip and clickable order as
 * PinFeatureItem. It adds wrapContentHeight and uses only 2dp of horizontal padding, so the tile
 * sits tighter.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.neusoft.niox.ui.widget.NioxImage

@Composable
@Preview
fun MineMenuItemPreview(){
    // A long unbroken title shows how the label behaves when it is wider than the icon. There is
    // no theme wrapper here, so MaterialTheme defaults apply.
    VerticalFeatureItem(icon = "home", title = "HomeHomeHomeHomeHome")
}

@Composable
fun VerticalFeatureItem(
    modifier: Modifier = Modifier,
    icon: String,
    title: String,
    onClick: ()-> Unit = {}
){
    // wrapContentHeight lets the column measure at its content's height even when the caller's
    // modifier imposes a larger minimum height, and it centers the column vertically in that
    // space.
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
            .wrapContentHeight()
            .padding(horizontal = 2.dp)

    ){
        // The icon is 35dp here against 45dp in PinFeatureItem, which keeps the tile smaller.
        NioxImage(
            model = icon,
            modifier = Modifier.size(35.dp),
            desc = title,
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Center alignment keeps each line of a wrapped title centered under the icon.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
