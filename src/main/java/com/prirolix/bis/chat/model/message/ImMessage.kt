/*
 * Wraps the IM SDK's message in app types, one subclass per kind of content, each reading its
 * fields from the matching element of v2TIMMessage. Most getters read again on every access and
 * turn a missing element into an empty string or 0, while the name card parses its data only once,
 * when it is built. getNotificationText gives the text itself for a text message and a fixed
 * bracketed label for every other kind.
 */
package com.prirolix.bis.chat.model.message

import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONObject

/** A chat message of the app, over the IM message it came as. */
abstract class ImMessage(val v2TIMMessage: V2TIMMessage) {
    /** What a notification of the message shows. */
    abstract fun getNotificationText(): String
}

class TextMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val text: String get() = v2TIMMessage.textElem?.text.orEmpty()

    override fun getNotificationText() = text
}

class ImageMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val path: String get() = v2TIMMessage.imageElem?.path.orEmpty()

    override fun getNotificationText() = "[图片]"
}

class VideoMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val path: String get() = v2TIMMessage.videoElem?.videoPath.orEmpty()
    /** In seconds. */
    val duration: Int get() = v2TIMMessage.videoElem?.duration ?: 0

    override fun getNotificationText() = "[视频]"
}

class SoundMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val path: String get() = v2TIMMessage.soundElem?.path.orEmpty()
    /** In seconds. */
    val duration: Int get() = v2TIMMessage.soundElem?.duration ?: 0

    override fun getNotificationText() = "[语音]"
}

class LocationMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    val desc: String get() = v2TIMMessage.locationElem?.desc.orEmpty()

    override fun getNotificationText() = "[位置]"
}

class FileMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    /**
     * Unlike path, fileName stays nullable, so each caller decides what a missing name shows.
     */
    val fileName: String? get() = v2TIMMessage.fileElem?.fileName
    val path: String get() = v2TIMMessage.fileElem?.path.orEmpty()

    override fun getNotificationText() = "[文件]"
}

/** A user's card, sent in a chat: the custom data's name, userId and faceUrl. */
class NameCardMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    /**
     * If reading or parsing the custom data fails for any reason, including a missing element, the
     * card is an empty object, and each field below becomes an empty string.
     */
    private val card = runCatching { JSONObject(String(v2TIMMessage.customElem.data)) }.getOrDefault(JSONObject())
    val name: String = card.optString("name")
    val userId: String = card.optString("userId")
    val faceUrl: String = card.optString("faceUrl")

    override fun getNotificationText() = "[名片]"
}

/** A message of the help assistant. */
class HelpMessage(v2TIMMessage: V2TIMMessage) : ImMessage(v2TIMMessage) {
    override fun getNotificationText() = "[消息]"
}
