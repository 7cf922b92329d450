/*
 * Base view model for the settings of one conversation, shared by one-to-one and group chats.
 * Subclasses supply the conversation id and the SDK call that clears history. The base keeps
 * Compose state for the pin, do-not-disturb and fold switches and for the clear-history confirm
 * dialog. loadSwitches fills the switches from the conversation repository once the subclass knows
 * its id. Each setter writes through the repository before it updates its state.
 */
package com.prirolix.bis.chat.ui.setting

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.repo.ConversationRepo
import com.tencent.imsdk.v2.V2TIMCallback
import kotlinx.coroutines.launch

/** What a chat's and a group's settings share: its conversation's pin / do-not-disturb / fold, and clearing its messages after a confirm. */
abstract class ConversationSettingViewModel(app: Application) : BaseBisViewModel(app) {
    /**
     * Read afresh at every use, so it must already name the subclass's current chat when a switch
     * or loadSwitches runs.
     */
    protected abstract val conversationId: String
    private val _showDel = mutableStateOf(false)
    val showDel: State<Boolean> get() = _showDel
    private val _top = mutableStateOf(false)
    val top: State<Boolean> get() = _top
    private val _doNotDisturb = mutableStateOf(false)
    val doNotDisturb: State<Boolean> get() = _doNotDisturb
    private val _fold = mutableStateOf(false)
    val fold: State<Boolean> get() = _fold

    /** Reads the conversation's switches; a chat with no messages yet has none. */
    protected suspend fun loadSwitches() {
        // When the id is not in the map, the switches keep their earlier values, which are false
        // at start.
        ConversationRepo.getAllConversation()[conversationId]?.let {
            _top.value = it.isTop
            _doNotDisturb.value = it.isDisturb
            _fold.value = it.isFold
        }
    }

    fun showConfirmDialog() {
        _showDel.value = true
    }

    fun dismissConfirmDialog() {
        _showDel.value = false
    }

    /** Empties the user's copy of the messages; the conversation stays. */
    fun clearMessage() {
        _showDel.value = false
        // The dialog closes first; on error the toast shows the SDK's description text.
        clearHistory(object : V2TIMCallback {
            override fun onSuccess() = Toaster.show("聊天记录已清空")
            override fun onError(code: Int, desc: String?) = Toaster.show(desc)
        })
    }

    protected abstract fun clearHistory(callback: V2TIMCallback)

    /**
     * The state changes only after pin returns, so if pin throws, the switch keeps its old value.
     */
    fun setTop(top: Boolean) = vmScope.launch {
        ConversationRepo.pin(conversationId, top)
        _top.value = top
    }

    fun setDoNotDisturb(disturb: Boolean) = vmScope.launch {
        // Unlike pin and fold, do-not-disturb needs the conversation object. With no conversation
        // yet, it shows a toast and leaves the switch unchanged.
        val conversation = ConversationRepo.getAllConversation()[conversationId] ?: return@launch Toaster.show("还没有聊天记录")
        ConversationRepo.setDisturb(conversation, disturb)
        _doNotDisturb.value = disturb
    }

    fun setFold(fold: Boolean) = vmScope.launch {
        ConversationRepo.setFold(listOf(conversationId), fold)
        _fold.value = fold
    }
}
