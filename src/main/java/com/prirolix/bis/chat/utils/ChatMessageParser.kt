package com.prirolix.bis.chat.utils

import com.prirolix.bis.chat.model.message.FileMessage
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.ImageMessage
import com.prirolix.bis.chat.model.message.LocationMessage
import com.prirolix.bis.chat.model.message.SoundMessage
import com.prirolix.bis.chat.model.message.TextMessage
import com.prirolix.bis.chat.model.message.VideoMessage
import com.prirolix.bis.chat.service.ImChatService
import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject

object ChatMessageParser {
    /** The app's message for an IM message; null for a kind the app does not show. A custom message is of the type its businessID registers. */
    fun parseMessage(message: V2TIMMessage): ImMessage? = when (message.elemType) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> TextMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> ImageMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> VideoMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> SoundMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> FileMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> LocationMessage(message)
        V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> runCatching { JSONObject(String(message.customElem.data)).getString("businessID") }.getOrNull()
            ?.let { ImChatService.customMessageMap[it] }?.java?.getConstructor(V2TIMMessage::class.java)?.newInstance(message)
        else -> null
    }
}
