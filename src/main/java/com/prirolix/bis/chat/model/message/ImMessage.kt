package com.prirolix.bis.chat.model.message

import com.tencent.imsdk.v2.V2TIMMessage

/** A chat message of the app, over the IM message it came as. */
abstract class ImMessage(val v2TIMMessage: V2TIMMessage) {
    /** What a notification of the message shows. */
    abstract fun getNotificationText(): String
}

class TextMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val text: String get() = v2TIMMessage.textElem?.text.orEmpty()

    override fun getNotificationText() = text
}

/** A user's card, sent in a chat. */
class NameCardMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    override fun getNotificationText() = "[名片]"
}

/** A message of the help assistant. */
class HelpMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    override fun getNotificationText() = "[消息]"
}
