/*
 * Builds the single-chat top bar from plain values. The title slot holds the avatar, name and
 * subtitle, and a text button goes back. On the right, the caller's actions come before a fixed
 * ··· button. chatDefaultTopActions gives a ready-made actions slot that holds only a plan button.
 */
package com.prirolix.bis.chat.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.ui.chatBottomBarBg
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.lib.base.ui.theme.secondary

/** The chat's top bar: back, the other side's avatar, name and [subtitle], the [actions] and the "more" button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChatTopBar(
    faceUrl: String,
    title: String?,
    subtitle: String,
    isOnline: Boolean,
    actions: @Composable RowScope.() -> Unit,
    onExtraClick: () -> Unit,
    onBack: () -> Unit,
) = TopAppBar(
    title = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // isOnline is passed straight to HeadImage; the bar draws no online mark of its own.
            HeadImage(faceUrl, isOnline, Modifier.size(36.dp))
            Column(Modifier.padding(start = 8.dp)) {
                // A null title shows as an empty line.
                Text(title.orEmpty(), style = MaterialTheme.typography.titleMedium)
                // subtitle is drawn as given, in the app's secondary text style.
                Text(subtitle, style = MaterialTheme.typography.secondary)
            }
        }
    },
    navigationIcon = { TextButton(onBack) { Text("返回") } },
    actions = {
        actions()
        TextButton(onExtraClick) { Text("···") }
    },
    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.chatBottomBarBg),
)

/** The chat's own top-bar action: its plan. */
fun chatDefaultTopActions(onClickPlan: () -> Unit): @Composable RowScope.() -> Unit = {
    TextButton(onClickPlan) { Text("计划") }
}
