package com.prirolix.bis.chat.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** An entry of the input bar's "more" panel: [id] says what it does, [index] where it stands. */
data class InputMoreAction(val id: Int, @DrawableRes val icon: Int, @StringRes val title: Int, val index: Int)

/** An entry of a message's long-press menu: 1 copies, 6 takes the message back. */
data class MessagePopAction(val id: Int, val title: String)
