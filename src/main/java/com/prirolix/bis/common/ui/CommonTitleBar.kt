/*
 * Draws a screen's top bar: a coloured column, optionally pushed below the status bar, holding a
 * 44dp row with a leading icon button, a centred title with an optional trailing number, and an
 * optional end-aligned action slot. The caller's modifier applies only to the inner 44dp box, not
 * to the background column.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.R

/**
 * When the colour, shape, icon or tint arguments are null, they fall back to primaryContainer,
 * RectangleShape, the common_title_back drawable and LocalContentColor.
 */
@Composable
fun UICommonTitleBar(
    title: String,
    containerColor: Color? = null,
    shape: Shape? = null,
    action: (@Composable RowScope.() -> Unit)? = null,
    tint: Color? = null,
    icon: Painter? = null,
    number: String = "",
    useTopPadding: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier.background(
            containerColor ?: MaterialTheme.colorScheme.primaryContainer,
            shape ?: RectangleShape,
        )
    ) {
        if (useTopPadding) {
            // The background extends behind the status bar while the 44dp row starts below it.
            // With useTopPadding false, the row begins at the column's top edge.
            Spacer(Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding()))
        }
        Box(
            modifier
                .then(Modifier.height(44.dp).fillMaxWidth()),
            contentAlignment = Alignment.Center
        ) {
            // The button is drawn and clickable even when onClick is null; a tap then does
            // nothing.
            IconButton(
                onClick = { onClick?.invoke() },
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(
                    painter = icon ?: painterResource(R.drawable.common_title_back),
                    contentDescription = "Localized description",
                    tint = tint ?: LocalContentColor.current
                )
            }
            // The 100dp padding on both sides keeps the title clear of the icon button and the
            // action row, so it stays centred on the full width. On a 360dp bar, the title and
            // number share at most 160dp.
            Row(
                modifier = Modifier
                    .padding(start = 100.dp, end = 100.dp)
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because this Text is weighted, the number is measured first and the title gets
                // the remaining width, so a long title is ellipsized rather than hiding the
                // number.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f, fill = false),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = number,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // The width is clamped between 20 and 92dp, keeping the actions inside the title's
            // 100dp end padding.
            Row(modifier = Modifier
                .widthIn(min = 20.dp, max = 92.dp)
                .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.Top) {
                action?.invoke(this)
            }
        }
    }

}

@Preview
@Composable
fun PreviewUICommonTitleBar() {
    // The trailing lambda binds to onClick, so tapping the preview's back icon does nothing.
    UICommonTitleBar(
        title = "sdddddd",
        modifier = Modifier.padding(top = 8.dp)
    ) {

    }
}
