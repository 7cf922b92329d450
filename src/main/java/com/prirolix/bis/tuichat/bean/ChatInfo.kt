package com.prirolix.bis.tuichat.bean

import java.io.Serializable

/** The chat a settings page is about: the user's or group's [id], its name and avatar. */
data class ChatInfo(val id: String?, val chatName: String?, val faceUrl: String?) : Serializable
