/*
 * Composable lambda rendering UserFriendSendMessageDelFriendBtn with a plain Modifier and no-op
 * sendMessage and callVideoMessage callbacks.
 */
package com.prirolix.bis.account.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val UserFriendSendMessageDelFriendBtnPreviewContent: @Composable () -> Unit = {
    UserFriendSendMessageDelFriendBtn(
        modifier = Modifier,
        sendMessage = {},
        callVideoMessage = {}
    )
}
