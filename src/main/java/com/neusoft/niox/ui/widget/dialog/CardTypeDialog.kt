/*
 * Shows a dialog that lists card types and lets the user pick one. CardTypeDialog wraps
 * CardTypeContent in NioxDialog and passes the visibility flag and both callbacks through. The
 * content is a scrolling list under a pinned title. Tapping a row reports the chosen DictData and
 * then asks for the dialog to close.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.model.resp.DictData
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.bottomBorder

@Composable
fun CardTypeDialog(
    visible: Boolean,
    cardTypeList: List<DictData>,
    onDismissRequest: () -> Unit,
    onTypeSelect: (DictData) -> Unit
) {
    // The same onDismissRequest goes both to NioxDialog and into the content, so a row tap can
    // close the dialog through the same path as an outside dismissal.
    NioxDialog(visible, onDismissRequest) {
        CardTypeContent(cardTypeList, onDismissRequest, onTypeSelect)
    }
}

@Composable
@Preview(showBackground = true)
private fun Preview() {
    NIOXTheme {

    }
}

/**
 * The opt-in is needed because stickyHeader is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CardTypeContent(
    cardTypeList: List<DictData>,
    onDismissRequest: () -> Unit,
    onTypeSelect: (DictData) -> Unit
) {
    // Background is applied before padding, so the 20dp bottom padding is painted in the
    // background colour. heightIn keeps the list at least 400dp tall, so an empty cardTypeList
    // still shows the title above blank space.
    LazyColumn(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp))
            .padding(bottom = 20.dp)
            .heightIn(min = 400.dp)
    ) {
        // The header stays pinned while rows scroll. Its own background hides rows passing beneath
        // it.
        stickyHeader {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp))
                    .height(40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.choose_card_type),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // Each index makes one row, and each row captures its own entry for the click handler.
        items(
            count = cardTypeList.size,
            itemContent = { index ->
                val data = cardTypeList[index]
                val modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .clickable {
                        // The selection is reported before the close request, so the caller
                        // already has the value when dismissal runs.
                        onTypeSelect(data)
                        onDismissRequest.invoke()
                    }
                    .bottomBorder(1.dp, MaterialTheme.colorScheme.surfaceVariant)
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null name shows as an empty row that can still be tapped.
                    Text(
                        text = data.name ?: "",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        )
    }
}
