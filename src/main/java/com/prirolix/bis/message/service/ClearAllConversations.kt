/*
 * Deletes every stored conversation whose key lacks "wisperHelper", one delete call per
 * conversation.
 */
package com.prirolix.bis.message.service

import com.prirolix.bis.common.datamodel.DelAllConversationClearMsg
import com.prirolix.bis.message.repo.ConversationRepo

internal suspend fun clearAllConversations(msg: DelAllConversationClearMsg) {
    ConversationRepo.getAllConversation().map {
        if (!it.key.contains("wisperHelper")) {
            // Each call passes a one-entry map, so the conversation's group flag travels with its
            // key.
            ConversationRepo.deleteListConversation(mapOf(it.key to it.value.isGroup), true)
        }
    }
}
