/*
 * Draws the message toolbar with the app name, the flag true and the current IM connection state,
 * and sends menu taps to MenuModelClick.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.prirolix.bis.home.R
import com.prirolix.bis.home.compose.MessageToolBar

@Composable
internal fun HomeToolBarContent(
    isConnectIM: MutableState<Boolean>
) {
    MessageToolBar(
        stringResource(R.string.app_name),
        true,
        isConnectIM.value,
        MenuModelClick
    )
}
