package com.prirolix.bis.message.utils

import com.prirolix.bis.message.repo.model.ConversationInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage

object ConversationUtils {
    /** The help assistant's conversations have this in their id. */
    const val HELP_KEY = "wisperHelper"

    fun convertV2TIMConversationList(list: MutableList<out V2TIMConversation>?): List<ConversationInfo> =
        list?.map { convert(it) } ?: emptyList()

    fun convert(c: V2TIMConversation) = ConversationInfo().apply {
        id = c.groupID ?: c.userID ?: ""
        conversationId = c.conversationID
        title = c.showName.ifEmpty { id }
        faceUrl = c.faceUrl
        isGroup = c.type == V2TIMConversation.V2TIM_GROUP
        isHelp = c.conversationID.contains(HELP_KEY)
        isTop = c.isPinned
        unreadCount = c.unreadCount
        lastMessage = c.lastMessage?.textElem?.text.orEmpty()
        orderKey = c.orderKey
        groups = c.conversationGroupList.toList()
        isFold = V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_FOLD in c.markList
        isDisturb = c.recvOpt == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE
    }
}

/** This text with each match of [key] (ignoring case) in bold blue. */
fun String.highlightSearchText(key: String): androidx.compose.ui.text.AnnotatedString = androidx.compose.ui.text.buildAnnotatedString {
    append(this@highlightSearchText)
    if (key.isEmpty()) return@buildAnnotatedString
    Regex(Regex.escape(key), RegexOption.IGNORE_CASE).findAll(this@highlightSearchText).forEach {
        addStyle(androidx.compose.ui.text.SpanStyle(color = androidx.compose.ui.graphics.Color(0xFF1E88E5), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold), it.range.first, it.range.last + 1)
    }
}
