/*
 * Builds clickable list rows and a background wrapper that groups stacked rows into cards.
 * ItemText2LineGo and ItemSubTextGo both lay out a left label, a right-aligned single-line hint
 * that fills the leftover width, and a trailing arrow drawable. ItemSubTextGo is a fixed-height,
 * indented variant led by a short horizontal line. BoxBgItem clips any row to a shape picked by
 * type and may draw a thin inset divider at its top or bottom edge.
 */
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
import com.prirolix.lib.base.ui.theme.borderColor
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.textA7
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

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
    // Padding comes before clickable in the chain, so the default 16dp margin is not part of the
    // click area. A caller-supplied modifier replaces that padding entirely.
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

        // weight(1f) gives the hint only the width left after the label and arrow, so a long hint
        // is ellipsized instead of pushing the arrow off the row. TextAlign.End keeps it next to
        // the arrow.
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

        // When isShowGo is false, the weighted hint stretches to the row's end edge.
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
    // There is no outer padding here; the start inset comes from the Spacer and the end inset from
    // the arrow's own padding.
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
        // Background is applied after the padding and size, so only a 16dp by 1dp line is
        // coloured, starting 16dp in from the row edge.
        Spacer(
            Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(color = MaterialTheme.colorScheme.borderColor)
        )

        // The extra 16dp places the label 48dp from the row start: a 16dp gap, the 16dp line, then
        // another 16dp gap.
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

@Preview
@Composable
fun TestUser(
) {
    WiseWorldsTheme {
    }
}

@Preview
@Composable
fun TestItemGo() {
    WiseWorldsTheme {
    }
}

@Preview
@Composable
fun TestItemSub() {
    WiseWorldsTheme {
    }
}

/**
 * type selects the corner shape: 0 has square corners, 1 rounds the top, 2 rounds the bottom and 3
 * rounds all corners. Stacking 1, 0, 0, 2 therefore forms one card.
 */
@Composable
fun BoxBgItem(
    type: Int = 0,
    lineIsTop: Boolean = true,
    item: @Composable () -> Unit
) {
    // Any value outside 0 to 3 falls back to square corners, the same as 0.
    val shape = when (type) {
        0 -> RoundedCornerShape(0.dp)
        1 -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
        2 -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
        3 -> RoundedCornerShape(12.dp)
        else -> RoundedCornerShape(0.dp)
    }

    // Clip comes before background, so the colour follows the rounded corners. The item content is
    // clipped to the same shape.
    val bgItemModifier = Modifier
        .clip(shape)
        .background(MaterialTheme.colorScheme.primaryContainer)

    Box(modifier = bgItemModifier) {
        // With lineIsTop set, a stack of 1, 0, 0, 2 gets exactly one line between each pair,
        // because the first row draws none and every later row draws one at its top.
        if (type != 3 && type != 1) {
            // Types 1 and 3 draw no divider
            if (lineIsTop) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colorScheme.divE4,
                    thickness = 0.5.dp
                )
            } else {
                // The start padding insets the line from the left edge only; it still runs to the
                // right edge.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.BottomCenter),
                    color = MaterialTheme.colorScheme.divE4,
                    thickness = 0.5.dp
                )
            }
        }
        // The item is emitted after the divider, so it draws on top of it.
        item()
    }
}

@Preview
@Composable
fun TestItemSub1() {
    WiseWorldsTheme {

    }
}

@Preview
@Composable
fun TestItemSwitch() {
    WiseWorldsTheme {
        Column {

        }
    }
}

@Preview
@Composable
fun TestItemSwitch1() {
    WiseWorldsTheme {
        Column {

        }
    }
}

@Preview
@Composable
fun TestItemSwitchPrev() {
    WiseWorldsTheme {
        Column {

        }
    }
}
