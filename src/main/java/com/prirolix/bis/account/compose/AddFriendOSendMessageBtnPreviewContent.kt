/*
 * Holds a composable lambda that renders AddFriendOSendMessageBtn with both callbacks as no-ops.
 */
package com.prirolix.bis.account.compose

import androidx.compose.runtime.Composable

internal val AddFriendOSendMessageBtnPreviewContent: @Composable () -> Unit = {
    AddFriendOSendMessageBtn(
        addFriedCallback = {},
        sendMessage = {}
    )
}
