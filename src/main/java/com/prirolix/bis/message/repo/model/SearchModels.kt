/*
 * Result and response types for the search and group screens: wrappers around IM search, friend
 * and group-member objects, and plain data classes for group responses.
 */
package com.prirolix.bis.message.repo.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.prirolix.bis.chat.model.ChatInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem

/** A message found by a search, with its conversation and how many of that conversation's messages matched. */
class SearchChatInfo(
    val item: V2TIMMessageSearchResultItem?,
    val conversation: V2TIMConversation?,
    val message: V2TIMMessage?,
    val count: Int,
) {
    /**
     * The same message as message, under another name.
     */
    val chat: V2TIMMessage? get() = message
    val faceUrl: String? get() = conversation?.faceUrl
    /**
     * An empty or missing conversation name falls back to the search item's conversation id, then
     * to an empty string.
     */
    val showName: String get() = conversation?.showName?.ifEmpty { null } ?: item?.conversationID.orEmpty()

    /** The chat the message is in. */
    fun toJumpChatBean() = conversation.let { c ->
        ChatInfo(c?.groupID ?: c?.userID ?: "", if (c?.type == V2TIMConversation.V2TIM_GROUP) 2 else 1, showName, faceUrl.orEmpty())
    }
}

/** A friend found by a search, with whether they are online. */
class SearchFriend(val friendInfo: V2TIMFriendInfo) {
    val userID: String get() = friendInfo.userID
    /**
     * Starts as false; nothing in this class changes it.
     */
    val isOnline: MutableState<Boolean> = mutableStateOf(false)
}

/**
 * Wraps a group member that may be null; the default is null.
 */
class SearchGroupMemberInfo(val v2TIMGroupMemberFullInfo: V2TIMGroupMemberFullInfo? = null)

/** A group chat found by name. */
data class SearchGroupInfo(val id: String = "", val groupName: String = "", val groupAvatar: String = "", val txGroupId: String = "")

/**
 * Has the same fields as SearchGroupInfo and is the row type of UserGroupData.
 */
data class GroupInfo(val id: String = "", val groupName: String = "", val groupAvatar: String = "", val txGroupId: String = "")

/** One entry of the group notices: a join request or its answer. */
data class GroupNoticeResp(val id: String = "", val groupName: String = "", val userName: String = "", val status: Int = 0, val createTime: String = "")

/**
 * One page of notices, together with the total the server reports.
 */
data class GroupNoticeRows(val rows: List<GroupNoticeResp> = emptyList(), val total: Int = 0)

/** Whether a group chat still exists and the user is in it. */
data class GroupState(val exists: Boolean = false, val isMember: Boolean = false)
