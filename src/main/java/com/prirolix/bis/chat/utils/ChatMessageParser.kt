package com.prirolix.bis.chat.utils

import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.TextMessage
import com.tencent.imsdk.v2.V2TIMMessage

object ChatMessageParser {
    /** The app's message for an IM message; null for a kind the app does not show. */
    fun parseMessage(message: V2TIMMessage): ImMessage? = when (message.elemType) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> TextMessage(message)
        else -> null
    }
}
