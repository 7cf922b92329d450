/*
 * Opens the single-chat screen through the app router, passing the chat's id, type, name and face
 * URL as extras.
 */
package com.prirolix.bis.common.utils

import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.lib.base.extension.router

/** Opens the chat with [bean]'s user or group. */
fun startChatActivity(bean: ChatInfo) {
    router().build("/chat/SingleChatActivity")
        .withString("id", bean.id)
        .withInt("type", bean.type)
        .withString("name", bean.chatName)
        .withString("face", bean.faceUrl)
        .navigation()
}
