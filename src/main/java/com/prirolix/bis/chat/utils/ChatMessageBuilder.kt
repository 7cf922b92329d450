package com.prirolix.bis.chat.utils

import android.net.Uri
import com.google.gson.Gson
import com.prirolix.bis.chat.model.message.FileMessage
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.ImageMessage
import com.prirolix.bis.chat.model.message.LocationMessage
import com.prirolix.bis.chat.model.message.NameCardMessage
import com.prirolix.bis.chat.model.message.SoundMessage
import com.prirolix.bis.chat.model.message.TextMessage
import com.prirolix.bis.chat.model.message.VideoMessage
import com.prirolix.bis.common.datamodel.MapLocationInfo
import com.prirolix.lib.base.utils.FileUtil
import com.tencent.imsdk.v2.V2TIMManager
import java.io.File

/** Makes the messages the chat sends; a file message is null when its file is missing. */
object ChatMessageBuilder {
    private val manager get() = V2TIMManager.getMessageManager()

    fun buildTextMessage(text: String): ImMessage = TextMessage(manager.createTextMessage(text))

    fun buildImageMessage(path: String): ImMessage? =
        if (File(path).isFile) ImageMessage(manager.createImageMessage(path)) else null

    fun buildVideoMessage(path: String): ImMessage? {
        if (!File(path).isFile) return null
        val seconds = AudioRecorder.getAudioDuration(path) / 1000
        return VideoMessage(manager.createVideoMessage(path, FileUtil.getFileExtensionFromUrl(path), seconds, ""))
    }

    /** [length] in milliseconds, as AudioRecorder measures it. */
    fun buildAudioMessage(path: String, length: Int): ImMessage = SoundMessage(manager.createSoundMessage(path, length / 1000))

    fun buildLocationMessage(info: MapLocationInfo): ImMessage =
        LocationMessage(manager.createLocationMessage(info.title + "\n" + info.detail, info.lon, info.lat))

    fun buildFileMessage(uri: Uri): ImMessage? {
        val path = runCatching { FileUtil.getPathFromUri(uri) }.getOrNull()?.takeIf { File(it).isFile } ?: return null
        return FileMessage(manager.createFileMessage(path, FileUtil.getName(path)))
    }

    fun buildNameCardMessage(name: String, userId: String, faceUrl: String): ImMessage {
        val card = mapOf("businessID" to "nameCard", "name" to name, "userId" to userId, "faceUrl" to faceUrl)
        return NameCardMessage(manager.createCustomMessage(Gson().toJson(card).toByteArray()))
    }
}
