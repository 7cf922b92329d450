/*
 * Implements the ChatService API by turning an IM message into the styled text used to display it.
 */
package com.prirolix.bis.chat.service

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.prirolix.api.chat.ChatService
import com.prirolix.bis.chat.utils.ChatMessageParser
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Holds no state, so init has nothing to do. A null message, a message the parser cannot read, or
 * one with no notification text all give null.
 */
class ChatServiceImpl : ChatService {
    override fun init(context: Context?) {
    }

    /** The message as a notification of it reads. */
    override fun getMessageDisplayString(message: V2TIMMessage?): AnnotatedString? =
        message?.let { ChatMessageParser.parseMessage(it) }?.getNotificationText()?.let { AnnotatedString(it) }
}
