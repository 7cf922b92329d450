/*
 * Draws a collection screen header: a tinted column whose top spacer reserves the status bar
 * height, then a 44dp bar with a back button at the start, a centred title over a small caption,
 * and a delete button at the end, then a thin divider. Each button passes taps to an optional
 * callback.
 */
package com.prirolix.bis.me.ui.collect.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolix.lib.base.ui.theme.divColor
import com.prirolix.lib.base.ui.theme.inputHint

/**
 * The caller's modifier is applied only to the 44dp bar, not to the outer column, so it cannot
 * change the background or the status bar spacer. A null onBack or onClick leaves its button
 * visible, but taps do nothing.
 */
@Composable
fun UICollectionTitleBar(
    modifier: Modifier = Modifier,
    title: String,
    form: String = "",
    shape: Shape? = null,
    onBack: (() -> Unit)?,
    onClick: (() -> Unit)?,
) {
    // The background also covers the spacer, so the colour extends behind the status bar. A null
    // shape falls back to a plain rectangle.
    Column(Modifier.background(MaterialTheme.colorScheme.primaryContainer, shape ?: RectangleShape)) {

        Spacer(Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding()))
        Box(modifier.then(Modifier.height(44.dp).fillMaxWidth()), contentAlignment = Alignment.Center) {
            IconButton(
                onClick = { onBack?.invoke() },
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(
                    Icons.Rounded.ArrowBack,
                    contentDescription = "返回",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
            // The 100dp inset on each side keeps the text clear of both buttons. On a 360dp wide
            // bar the title gets at most 160dp before it is ellipsized.
            Row(Modifier.padding(start = 100.dp, end = 100.dp).align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = title,
                        Modifier.weight(1f, false),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The caption is limited to one line but sets no overflow, so long text is
                    // clipped rather than ellipsized.
                    Text(
                        text = form,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = MaterialTheme.typography.inputHint.copy(fontSize = 12.sp)
                    )
                }
            }
            // The end slot is held between 20dp and 92dp wide, which stays under the 100dp end
            // inset of the title row.
            Row(Modifier.widthIn(20.dp, 92.dp).align(Alignment.CenterEnd)) {
                IconButton(
                    onClick = { onClick?.invoke() },
                ) {
                    Icon(
                        Icons.Rounded.DeleteOutline,
                        contentDescription = "删除",
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.divColor)
    }
}

@Preview
@Composable
fun UICollectionTitleBarPrev() {
    // The title and caption are passed by position after the modifier, and shape keeps its null
    // default.
    UICollectionTitleBar(
        Modifier.fillMaxWidth(),
        "aaaaaaaaaaa",
        "ddddddddddd",
        onBack = {

        },
        onClick = {},
    )
}
