/*
 * Renders one titled group of menu features as a rounded card: a colored tip bar and title on top,
 * then a four-column grid of feature items. The grid's height is computed from the feature count
 * and kept in saveable state keyed on that count. A tap on any item passes that item's Feature
 * back through onMenuClick.
 */
package com.neusoft.niox.ui.widget.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.neusoft.niox.model.resp.Feature

// Colors of the small tip bar before the title, picked by group index
private val tipColors = arrayOf(
    Color(0xFF67C23A),
    Color(0xFFFF7700),
    Color(0xFF00ACE1),
    Color(0xFFF7BA2A)
)

@Composable
fun CommonMenuGroupContent(
    title: String,
    features: List<Feature>,
    modifier: Modifier = Modifier,
    index: Int = 0,
    onMenuClick : (Feature) -> Unit
) {

    // Also serves as the card's corner radius, the gap under the title row and each item's bottom
    // padding, which the height formula counts.
    val verticalSpacing = 10.dp
    // Used as the card's inner top padding and as the side padding of both the title row and the
    // grid.
    val verticalPadding = 12.dp

    // 因为itemsIndexed暂不支持不等高的item，所以UI图上背景和文字列表的高不一致，所以需要计算并手动设置列表高度
    val totalHorizontalSpacing = (features.size / 4 + (if(features.size % 4 > 0) 1 else 0) - 1) * verticalSpacing
    // Each row is taken as 75dp plus the 10dp item bottom padding. For example, 6 features give 2
    // rows, so this is 170dp, the spacing term is 10dp and the grid height is 180dp.
    val totalVerticalSpacing = (features.size / 4 + (if(features.size % 4 > 0) 1 else 0)) * (75.dp + verticalSpacing)
    // Keyed on features.size, so the height follows a list that loads later or grows; the saved
    // height is restored for the same size.
    val featureTopTipBackgroundHeight: MutableFloatState = rememberSaveable(features.size) { mutableFloatStateOf(totalVerticalSpacing.value + totalHorizontalSpacing.value) }
    // The 16dp horizontal padding comes before background, so the card is inset from the edges,
    // while the top padding comes after background and so falls inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(verticalSpacing)
            )
            .padding(top = verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top Tip
        Row(
            modifier = Modifier.padding(horizontal = verticalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The color cycles by index through the four tip colors, so index 5 uses the second
            // color.
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(14.dp)
                    .background(tipColors[index % tipColors.size], RoundedCornerShape(3.dp))
            )
            Spacer(Modifier.width(9.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
        Spacer(Modifier.height(verticalSpacing))

        // The grid takes its height from the saved state, not from its content.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .height(featureTopTipBackgroundHeight.floatValue.dp)
                .padding(horizontal = verticalPadding),
        ) {
            // A missing pic or name is passed to the item as an empty string.
            itemsIndexed(
                items = features,
            ) { _, item ->
                VerticalFeatureItem(
                    modifier = Modifier.padding(bottom = verticalSpacing),
                    icon = item.pic ?: "",
                    title = item.name ?: "",
                ) {
                    // The callback receives the full Feature, not just its position.
                    onMenuClick(item)
                }
            }
        }
        // Leaves space below the last row inside the card background.
        Spacer(Modifier.height(verticalSpacing))
    }
}
