/*
 * Draws the chat reply "more" drawable as a Material 3 icon for the collection title bar.
 */
package com.prirolix.bis.me.ui.collect.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.prirolix.bis.common.R

@Composable
fun UICollectionTitleBarMoreIcon() {
    // Color.Unspecified keeps the drawable's built-in colours, so no theme tint is applied over
    // it.
    Icon(
        painter = painterResource(id = R.drawable.chat_reply_more_icon),
        contentDescription = "Localized description",
        tint = Color.Unspecified
    )
}
