/*
 * Turns IM conversation, unread, user-status and conversation-group events into updates of
 * ConversationRepo's flows. Small changes are applied in place. Entering home, finishing the
 * server sync, and adding conversations to or removing them from a group trigger a full refresh
 * instead.
 */
package com.prirolix.bis.message.service

import com.prirolix.bis.common.datamodel.DelAllConversationClearMsg
import com.prirolix.bis.common.repo.FriendUserRepo
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.repo.model.ConversationInfo
import com.prirolix.lib.base.bus.FlowBus
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMUserStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

/** What "Home-toHome" carries: the text "toHome". */
typealias UserMsg = String

/** Each entry to home reloads the conversations. */
@Suppress("UNUSED_PARAMETER")
fun Flow<UserMsg>.mapHomeFlow(service: ServiceConversation) = map { ConversationRepo.refresh() }

/** Clears the conversations each time the general settings ask for it. */
suspend fun collectDelAllClearMessages() {
    // Suspends for as long as it collects, so it needs its own coroutine. Each event is passed to
    // clearAllConversations.
    FlowBus.autoRemoveCollect<DelAllConversationClearMsg>("Conversation-DEL_ALL_CLEAR_MSG").collect { clearAllConversations(it) }
}

/**
 * After the server sync, the whole copy is read again.
 */
suspend fun handleSyncServerFinish() = ConversationRepo.refresh()

/**
 * New and changed conversations are both merged by conversationId.
 */
fun handleNewConversation(list: List<ConversationInfo>) = ConversationRepo.update(list)

fun handleConversationChanged(list: List<ConversationInfo>) = ConversationRepo.update(list)

fun handleTotalUnreadMessageCountChanged(count: Long) {
    ConversationRepo.totalUnread.value = count
}

/**
 * Only the count for this filter's group is replaced; other groups keep theirs. For example,
 * {work=2} plus an event for family with 5 gives {work=2, family=5}.
 */
fun handleUnreadMessageCountChangedByFilter(filter: V2TIMConversationListFilter, count: Long) {
    ConversationRepo.groupUnread.value = ConversationRepo.groupUnread.value + (filter.conversationGroup to count)
}

/**
 * A null list removes nothing.
 */
fun handleConversationDeleted(ids: MutableList<String>?) = ConversationRepo.remove(ids.orEmpty())

/** Keeps who is online and tells the lists that show it. */
suspend fun handleUserStatusChanged(list: MutableList<out V2TIMUserStatus>) {
    // Every status other than online is stored as false.
    list.forEach { FriendUserRepo.onLineMap[it.userID] = it.statusType == V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE }
    // Sends a copy of the list, so later changes to the SDK's list do not reach listeners.
    FlowBus.emit("Conversation-onUserStatusChanged", list.toList())
}

fun handleConversationGroupCreated(name: String) {
    // Appends the name, even if it is already in the list.
    ConversationRepo.groups.value = ConversationRepo.groups.value + name
}

fun handleConversationGroupDeleted(name: String) {
    // Removes only the first entry with this name.
    ConversationRepo.groups.value = ConversationRepo.groups.value - name
}

fun handleConversationGroupNameChanged(oldName: String, newName: String) {
    // Renames every entry equal to oldName and keeps its position.
    ConversationRepo.groups.value = ConversationRepo.groups.value.map { if (it == oldName) newName else it }
}

/** A conversation's groups changed: reread it. */
private suspend fun reloadGroups() = ConversationRepo.refresh()

/**
 * The event's conversations are not used; a full refresh reads every conversation's groups again.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun handleConversationsAddedToGroup(name: String, list: MutableList<out V2TIMConversation>) = reloadGroups()

@Suppress("UNUSED_PARAMETER")
suspend fun handleConversationsDeletedFromGroup(name: String, list: MutableList<out V2TIMConversation>) = reloadGroups()
