package com.prirolix.api.event.model

/** A message arrived in [conversationId]; [text] is what a notification of it shows. */
data class ReceiveNewMessage(val conversationId: String, val isTyping: Boolean, val text: String)
