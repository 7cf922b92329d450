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
