/*
 * Shows the message list in a navigation destination only while imLogined is true, and gives it
 * the home toolbar bound to the IM connection state.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.prirolix.bis.message.ui.list2.MessageCompose

@Composable
internal fun AnimatedContentScope.MessageComposeContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    imLogined: State<Boolean>,
    isConnectIM: MutableState<Boolean>
) {
    if (imLogined.value) {
        // The trailing lambda supplies the toolbar, which recomposes when isConnectIM changes.
        MessageCompose {
            HomeToolBarContent(isConnectIM)
        }
    }
}
