package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.getBorderColor
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.textA7

// Composable row items: one with a title, a hint and an optional arrow, and
// one with a subtitle, a divider and an arrow. Both respond to clicks.
@Composable
fun ItemText2LineGo(
    itemKey: String,
    hint: String,
    modifier: Modifier = Modifier.padding(16.dp),
    isShowGo: Boolean = true,
    onClick: () -> Unit
) {
    // The default modifier carries the 16dp padding, so a caller's modifier replaces it. Padding
    // comes before the click modifier, so the padded margin is not clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = itemKey,
            style = MaterialTheme.typography.primary
        )

        // Unweighted children are measured first, so this weighted hint only gets the width left
        // after the title and arrow. A long title can shrink it to nothing. It stays on one line,
        // ellipsized and right-aligned against the arrow.
        Text(
            text = hint,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7
        )

        // Without the arrow, the hint extends to the row's end edge.
        if (isShowGo) {
            Image(
                painter = painterResource(id = R.drawable.common_go),
                contentDescription = null
            )
        }
    }
}

@Composable
fun ItemSubTextGo(modifier: Modifier, itemKey: String, hint: String, onClick: () -> Unit) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,

        ) {
        // Padding comes before background, so the 1dp line is drawn 16dp from the start and runs
        // 16dp long. The title's padding then starts the text at 48dp.
        Spacer(
            Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(color = MaterialTheme.colorScheme.getBorderColor())
        )

        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )

        Text(
            text = hint,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7
        )

        Image(
            painter = painterResource(id = R.drawable.common_go),
            modifier = Modifier.padding(end = 16.dp),
            contentDescription = null
        )
    }
}
