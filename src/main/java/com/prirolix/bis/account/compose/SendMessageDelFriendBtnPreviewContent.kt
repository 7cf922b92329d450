package com.prirolix.bis.account.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed composable with a no-op delete callback, so tapping it has no effect.
 */
internal val SendMessageDelFriendBtnPreviewContent: @Composable () -> Unit = {
    SendMessageDelFriendBtn(
        modifier = Modifier.padding(top = 20.dp),
        delete = {}
    )
}
