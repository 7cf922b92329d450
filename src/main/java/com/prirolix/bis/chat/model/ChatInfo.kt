package com.prirolix.bis.chat.model

/** Who a chat is with: a user ([type] 1) or a group ([type] 2), its name and avatar. */
data class ChatInfo(val id: String, val type: Int, val chatName: String, val faceUrl: String)
