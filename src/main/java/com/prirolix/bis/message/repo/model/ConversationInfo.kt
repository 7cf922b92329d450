/*
 * Mutable holder of one conversation's display fields, sorted for display by compareTo.
 */
package com.prirolix.bis.message.repo.model

import androidx.compose.runtime.mutableStateOf

/** A conversation as the message list shows it; pinned ones first, then the latest. */
class ConversationInfo : Comparable<ConversationInfo> {
    var id: String = ""
    /**
     * Key of ConversationRepo's map and of the repo's IM conversation calls. Chats, user cards and
     * do-not-disturb use id instead.
     */
    var conversationId: String = ""
    var title: String? = null
    var faceUrl: String = ""
    var isGroup: Boolean = false
    var isHelp: Boolean = false
    var isTop: Boolean = false
    var unreadCount: Int = 0
    var lastMessage: String = ""
    var orderKey: Long = 0
    var groups: List<String> = emptyList()
    var isFold: Boolean = false
    var isDisturb: Boolean = false
    /** Its tick in the select mode of the message list. */
    val isChecked = mutableStateOf(false)

    /**
     * The arguments are reversed to sort in descending order: pinned before unpinned, then larger
     * orderKey first. A pinned conversation with key 5 comes before an unpinned one with key 9,
     * and among unpinned ones key 9 comes before key 5.
     */
    override fun compareTo(other: ConversationInfo): Int =
        compareValuesBy(other, this, { it.isTop }, { it.orderKey })
}
