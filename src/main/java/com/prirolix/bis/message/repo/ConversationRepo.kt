/*
 * Keeps an in-memory copy of the user's IM conversations in StateFlows and wraps the IM SDK's
 * callback methods as suspend functions. refresh reads the whole conversation list page by page
 * and replaces the copy. The event handlers change the copy through update, remove and direct
 * writes to the unread and group flows. Each suspend call uses suspendCancellableCoroutine to wait
 * for a callback, then resumes with the result or throws an exception built from the SDK's error
 * code and description, so callers must catch it.
 */
package com.prirolix.bis.message.repo

import com.prirolix.bis.message.repo.model.ConversationInfo
import com.prirolix.bis.message.utils.ConversationUtils
import com.prirolix.lib.im.exception.AddConversationException
import com.prirolix.lib.im.exception.ConversationException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationOperationResult
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The user's conversations in IM, and the app's copy of them that the IM events keep current. */
object ConversationRepo {
    /** Conversation id to conversation. */
    val conversations = MutableStateFlow<Map<String, ConversationInfo>>(emptyMap())
    /**
     * Sum of all unread counts, set by refresh or replaced by the total-unread event.
     */
    val totalUnread = MutableStateFlow(0L)
    /** Conversation group to its unread count. */
    val groupUnread = MutableStateFlow<Map<String, Long>>(emptyMap())
    /**
     * Names of the user's conversation groups, in the order IM returns them or events add them.
     */
    val groups = MutableStateFlow<List<String>>(emptyList())

    /**
     * Shared bridge for calls that only report success or failure. A null error description
     * becomes an empty string.
     */
    private fun callback(cont: kotlinx.coroutines.CancellableContinuation<Unit>) = object : V2TIMCallback {
        override fun onSuccess() = cont.resume(Unit)
        override fun onError(code: Int, desc: String?) = cont.resumeWithException(ConversationException(code, desc.orEmpty()))
    }

    /** Every conversation of the user, by id. */
    suspend fun getAllConversation(): Map<String, ConversationInfo> {
        // A LinkedHashMap keeps the order in which pages arrive. An id seen twice keeps its first
        // position but holds the later conversation.
        val all = LinkedHashMap<String, ConversationInfo>()
        var seq = 0L
        // Requests pages of up to 100, starting at sequence 0, and takes each next sequence from
        // the previous page until IM reports the list finished. For example, 230 conversations
        // take three requests: 100, 100 and 30.
        do {
            val page = suspendCancellableCoroutine { cont ->
                V2TIMManager.getConversationManager().getConversationList(seq, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(t: V2TIMConversationResult) = cont.resume(t)
                    override fun onError(code: Int, desc: String?) = cont.resumeWithException(ConversationException(code, desc.orEmpty()))
                })
            }
            page.conversationList.forEach { all[it.conversationID] = ConversationUtils.convert(it) }
            seq = page.nextSeq
        } while (!page.isFinished)
        return all
    }

    /** Reloads the app's copy from IM. */
    suspend fun refresh() {
        // The whole map is replaced, so conversations that no longer exist in IM drop out of the
        // copy.
        conversations.value = getAllConversation()
        // Counts are summed as Long. For example, unread counts of 3, 0 and 12 give 15.
        totalUnread.value = conversations.value.values.sumOf { it.unreadCount.toLong() }
        // The group list is read last. If that call fails, conversations and totalUnread have
        // already been updated, and the exception reaches the caller.
        groups.value = suspendCancellableCoroutine { cont ->
            V2TIMManager.getConversationManager().getConversationGroupList(object : V2TIMValueCallback<List<String>> {
                override fun onSuccess(t: List<String>) = cont.resume(t)
                override fun onError(code: Int, desc: String?) = cont.resumeWithException(ConversationException(code, desc.orEmpty()))
            })
        }
    }

    fun update(list: List<ConversationInfo>) {
        // Merges by conversationId: a listed conversation replaces the one with the same id or is
        // added, and all others stay. If the list has a duplicate id, the last one wins.
        conversations.value = conversations.value + list.associateBy { it.conversationId }
    }

    fun remove(ids: List<String>) {
        // Ids that are not in the map are ignored.
        conversations.value = conversations.value - ids.toSet()
    }

    /** Deletes the conversations (id to whether it is a group's); their messages go with them. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun deleteListConversation(list: Map<String, Boolean>, clearMessage: Boolean) {
        // Deletes conversations one at a time, each after the previous one finishes. The first
        // failure throws and stops the rest, and the conversations before it stay deleted.
        list.keys.forEach { id ->
            suspendCancellableCoroutine { cont -> V2TIMManager.getConversationManager().deleteConversation(id, callback(cont)) }
        }
    }

    suspend fun createConversationGroup(name: String, ids: List<String>) {
        suspendCancellableCoroutine { cont ->
            V2TIMManager.getConversationManager().createConversationGroup(name, ids, object : V2TIMValueCallback<List<V2TIMConversationOperationResult>> {
                // Resumes as soon as IM answers; the per-conversation result list is not examined.
                override fun onSuccess(t: List<V2TIMConversationOperationResult>) = cont.resume(Unit)
                // This call passes the description on as it is, including null.
                override fun onError(code: Int, desc: String?) = cont.resumeWithException(AddConversationException(code, desc))
            })
        }
    }

    suspend fun deleteConversationGroup(name: String) {
        suspendCancellableCoroutine { cont -> V2TIMManager.getConversationManager().deleteConversationGroup(name, callback(cont)) }
    }

    suspend fun pin(id: String, pinned: Boolean) {
        suspendCancellableCoroutine { cont -> V2TIMManager.getConversationManager().pinConversation(id, pinned, callback(cont)) }
    }

    suspend fun markRead(id: String) {
        suspendCancellableCoroutine { cont -> V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(id, 0, 0, callback(cont)) }
    }

    suspend fun setFold(ids: List<String>, fold: Boolean) {
        // Folds or unfolds all the given conversations in one request. This function does not
        // change the copy itself.
        suspendCancellableCoroutine { cont ->
            V2TIMManager.getConversationManager().markConversation(ids, V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_FOLD, fold,
                object : V2TIMValueCallback<List<V2TIMConversationOperationResult>> {
                    override fun onSuccess(t: List<V2TIMConversationOperationResult>) = cont.resume(Unit)
                    override fun onError(code: Int, desc: String?) = cont.resumeWithException(ConversationException(code, desc.orEmpty()))
                })
        }
    }

    /** Do-not-disturb on or off for the conversation's user or group. */
    suspend fun setDisturb(info: ConversationInfo, disturb: Boolean) {
        // With do-not-disturb on, messages are still received but not notified. Turning it off
        // restores normal receiving.
        val opt = if (disturb) V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE else V2TIMMessage.V2TIM_RECEIVE_MESSAGE
        // The option is set on info.id, which is the user or group id, not the conversation id. A
        // group uses the group call; anything else uses the one-to-one call with a one-element
        // list.
        suspendCancellableCoroutine { cont ->
            if (info.isGroup) V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(info.id, opt, callback(cont))
            else V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(listOf(info.id), opt, callback(cont))
        }
    }
}
