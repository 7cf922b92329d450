/*
 * View model of an open chat. The list holds parsed messages, oldest first. loadMessage pages
 * older history in at the front, and FlowBus events append new messages from this peer and
 * re-parse revoked ones. Sending adds the message at once, then replaces it with a re-parsed copy
 * when the SDK reports success or failure. refresh is the one place where entries are replaced. A
 * state flow and the shared AudioPlayer track which voice message is playing.
 */
package com.prirolix.bis.chat.ui.single

import android.app.Application
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.DefaultLifecycleObserver
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.model.MessageRevokeInfo
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.NameCardMessage
import com.prirolix.bis.chat.model.message.SoundMessage
import com.prirolix.bis.chat.utils.AudioPlayer
import com.prirolix.bis.chat.utils.ChatMessageParser
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One chat: its messages, oldest first, paged in from the IM history as the list reaches its top
 * and read as they show;
 * sending, resending and taking back; the new and taken-back messages the receive bridge reports;
 * the voice clip playing.
 */
class SingleChatViewModel(app: Application, val chatInfo: ChatInfo) : BaseBisViewModel(app), DefaultLifecycleObserver {
    /**
     * Index 0 is the oldest loaded message, and listState's item indices follow the same order.
     */
    val loadedMessageInfoList = mutableStateListOf<ImMessage>()
    /**
     * Held here so coroutines in this model can scroll it.
     */
    val listState = LazyListState()
    private val _soundMessageState = MutableStateFlow<String?>(null)
    /** The id of the voice message playing; null when none is. */
    val soundMessageState: StateFlow<String?> get() = _soundMessageState
    /**
     * Type 2 is a group chat; any other type is handled as one-to-one.
     */
    private val isGroup get() = chatInfo.type == 2
    /**
     * paging blocks overlapping page requests; hasMore turns false after a short page.
     */
    private var paging = false
    private var hasMore = true

    init {
        vmScope.launch {
            // Only in one-to-one chats, and only for messages whose userID is this chat's peer.
            // Each is appended, the chat is marked read, and the list scrolls to the new message.
            FlowBus.autoRemoveCollect<ImMessage>("Chat-C2CReceiveNewMsg")
                .filter { !isGroup && it.v2TIMMessage.userID == chatInfo.id }
                .map { loadedMessageInfoList += it; markRead(); scrollToBottom() }.collect()
        }
        vmScope.launch {
            // Revoke events for messages that are not loaded are ignored; loaded ones are
            // re-parsed in place.
            FlowBus.autoRemoveCollect<MessageRevokeInfo>("Chat-RevokeMessage").map { info ->
                val index = loadedMessageInfoList.indexOfFirst { it.v2TIMMessage.msgID == info.msgID }
                if (index >= 0) refresh(loadedMessageInfoList[index].v2TIMMessage)
            }.collect()
        }
    }

    /** Loads the older page when the first message comes into view. */
    fun addScrollListener() {
        // Fires whenever the top item shows with a non-empty list, and loadMessage's guards drop
        // repeats. The flow ignores an empty list, so the first page needs a direct loadMessage
        // call.
        vmScope.launch {
            snapshotFlow { listState.firstVisibleItemIndex == 0 && loadedMessageInfoList.isNotEmpty() }
                .filter { it }.map { loadMessage() }.collect()
        }
    }

    /** The page of [PAGE] messages before the oldest loaded. */
    fun loadMessage() {
        // Returns at once while a request is out, or once the history has run out.
        if (paging || !hasMore) return
        paging = true
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) {
                paging = false
                // A full page means more may exist. Example: 20 results keep hasMore true, while
                // 13 set it false, so reaching the top again loads nothing.
                hasMore = t.size == PAGE
                val first = loadedMessageInfoList.isEmpty()
                // The SDK list is reversed so that older messages come first, then inserted at
                // index 0. Messages the parser cannot read are dropped.
                loadedMessageInfoList.addAll(0, t.reversed().mapNotNull(ChatMessageParser::parseMessage))
                // Only the first page marks the chat read and jumps to the bottom; later pages do
                // not scroll.
                if (first) vmScope.launch { markRead(); scrollToBottom() }
            }

            override fun onError(code: Int, desc: String?) {
                paging = false
                Toaster.show(desc)
            }
        }
        // The oldest loaded message is the anchor for the next older page; it is null before
        // anything is loaded.
        val last = loadedMessageInfoList.firstOrNull()?.v2TIMMessage
        val manager = V2TIMManager.getMessageManager()
        if (isGroup) manager.getGroupHistoryMessageList(chatInfo.id, PAGE, last, callback)
        else manager.getC2CHistoryMessageList(chatInfo.id, PAGE, last, callback)
    }

    /** The chat's messages count as read while it is open. */
    private suspend fun markRead() = runCatching { ConversationRepo.markRead((if (isGroup) "group_" else "c2c_") + chatInfo.id) }

    /**
     * Does nothing on an empty list, since scrollToItem needs a valid index.
     */
    suspend fun scrollToBottom() {
        if (loadedMessageInfoList.isNotEmpty()) listState.scrollToItem(loadedMessageInfoList.lastIndex)
    }

    /** Sends [message]; a new one joins the list at once and shows its sending state. */
    fun sendMessage(message: ImMessage, resend: Boolean = false) {
        // A resend keeps the existing entry, which refresh later replaces.
        if (!resend) loadedMessageInfoList += message
        vmScope.launch { scrollToBottom() }
        val callback = object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(progress: Int) {}
            override fun onSuccess(t: V2TIMMessage) = refresh(t)
            // On failure, the local message is re-parsed, so the entry reflects the status the SDK
            // now gives it.
            override fun onError(code: Int, desc: String?) {
                refresh(message.v2TIMMessage)
                Toaster.show(desc)
            }
        }
        // The id goes as the receiver in a one-to-one chat and as the group id in a group, with
        // the other one null. The rest are priority 0, not online-only, and no push info.
        V2TIMManager.getMessageManager().sendMessage(message.v2TIMMessage, chatInfo.id.takeIf { !isGroup },
            chatInfo.id.takeIf { isGroup }, 0, false, null, callback)
    }

    /**
     * Each message is sent as new and appended in the list's order.
     */
    fun sendMessageList(list: List<ImMessage>) = list.forEach { sendMessage(it) }

    fun revokeMessage(message: ImMessage) {
        // On success, the entry is re-parsed from the same SDK object.
        V2TIMManager.getMessageManager().revokeMessage(message.v2TIMMessage, object : V2TIMCallback {
            override fun onSuccess() = refresh(message.v2TIMMessage)
            override fun onError(code: Int, desc: String?) = Toaster.show(desc)
        })
    }

    /** Shows [message] anew after its state changed. */
    private fun refresh(message: V2TIMMessage) {
        // Matches either the same SDK object or an equal msgID, so both the local copy and the
        // copy a callback returns find their entry. A message not in the list, or one the parser
        // cannot read, changes nothing.
        val index = loadedMessageInfoList.indexOfFirst { it.v2TIMMessage === message || it.v2TIMMessage.msgID == message.msgID }
        ChatMessageParser.parseMessage(message)?.let { if (index >= 0) loadedMessageInfoList[index] = it }
    }

    /** Plays the clip, or stops it when it is the one playing. */
    fun handlePlayButtonClick(message: SoundMessage) {
        val id = message.v2TIMMessage.msgID
        // A second tap on the playing clip stops it.
        if (_soundMessageState.value == id) {
            AudioPlayer.stop()
            _soundMessageState.value = null
            return
        }
        // The id is set before play starts. The completion callback clears the state only while
        // this clip is still current, so an older clip finishing never resets a newer one.
        _soundMessageState.value = id
        AudioPlayer.play(message.path) { if (_soundMessageState.value == id) _soundMessageState.value = null }
    }

    fun toUserCard(message: NameCardMessage) = router().navigation(AccountService::class.java).toUserCard(message.userId)

    companion object {
        // Page size for history requests, also used to tell a full page from the last one.
        private const val PAGE = 20
    }
}
