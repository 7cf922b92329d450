/*
 * One page of the message list. It mirrors ConversationRepo's conversations filtered by its group,
 * keeps ticks across reloads, and turns row and menu actions into repo calls. setConversationGroup
 * must be called first, because setGroupViewModel and the filtering read the group it sets.
 * setGroupViewModel then links the page to the shared view model for select mode and the
 * select-all label. Repo calls run in viewModelScope and their errors are dropped; the list
 * changes only when the repo's flow does.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolix.api.account.AccountService
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.bis.message.repo.model.ConversationInfo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** One page of the message list: the conversations of one group, the folded ones on the first page. */
class ConversationListViewModel : ViewModel() {
    val listConversationList = mutableStateListOf<ConversationInfo>()
    val mFoldList = mutableStateListOf<ConversationInfo>()
    /**
     * True until the first refreshHistory finishes, whether or not the refresh succeeded.
     */
    private val _isLadingPage = mutableStateOf(true)
    val isLadingPage: State<Boolean> = _isLadingPage
    val listState = LazyListState()
    private val _showDelConversationDialog = mutableStateOf(false)
    val showDelConversationDialog: State<Boolean> = _showDelConversationDialog
    private val _showBottomConversationManagerDialog = mutableStateOf(false)
    val showBottomConversationManagerDialog: State<Boolean> = _showBottomConversationManagerDialog

    /**
     * Read by setGroupViewModel and show; calling either before setConversationGroup throws.
     */
    private lateinit var group: ConversationGroupBean
    private var groupViewModel: ConversationListGroupViewModel? = null
    private var job: Job? = null

    fun setConversationGroup(bean: ConversationGroupBean) {
        group = bean
        job?.cancel()
        // The previous collection is cancelled, so a page never follows two groups. The
        // StateFlow's current value is shown at once.
        job = viewModelScope.launch { ConversationRepo.conversations.collect { show(it.values) } }
    }

    fun setGroupViewModel(viewModel: ConversationListGroupViewModel) {
        groupViewModel = viewModel
        // Registers the page under its group id so the group view model can reach it.
        viewModel.pages[group.id] = this
    }

    suspend fun refreshHistory() {
        runCatching { ConversationRepo.refresh() }
        // Loading ends even when the refresh fails.
        _isLadingPage.value = false
    }

    private fun show(all: Collection<ConversationInfo>) {
        // The all page leaves out folded conversations, which go to mFoldList instead. A group
        // page keeps its members even if they are folded.
        val mine = all.filter { if (group.id.isEmpty()) !it.isFold else group.id in it.groups }.sorted()
        // A conversation read again from IM keeps its tick.
        val checked = checkedList().map { it.conversationId }.toSet()
        // Repo updates bring new objects, so ticks are matched by conversationId. If a and b were
        // ticked and a is reloaded, the new a shows ticked.
        mine.forEach { if (it.conversationId in checked) it.isChecked.value = true }
        listConversationList.clear()
        listConversationList.addAll(mine)
        mFoldList.clear()
        // Only the all page has a fold list; on other pages it stays empty.
        if (group.id.isEmpty()) mFoldList.addAll(all.filter { it.isFold }.sorted())
    }

    private fun checkedList() = listConversationList.filter { it.isChecked.value }

    internal fun clearChecks() = listConversationList.forEach { it.isChecked.value = false }

    /** Ticks every conversation of the page, or clears them when all are ticked. */
    fun selectAll() {
        // With 3 of 5 ticked, all becomes true and every conversation is ticked; with 5 of 5
        // ticked, all ticks are cleared. An empty page has 0 of 0, so it clears and the label
        // stays select-all.
        val all = checkedList().size < listConversationList.size
        listConversationList.forEach { it.isChecked.value = all }
        groupViewModel?.updateAllSelect(all)
    }

    internal fun check(item: ConversationInfo) {
        item.isChecked.value = !item.isChecked.value
        // The label switches to unselect-all once every conversation on the page is ticked.
        groupViewModel?.updateAllSelect(checkedList().size == listConversationList.size)
    }

    internal fun startSelect(item: ConversationInfo) {
        groupViewModel?.enterSelectModel()
        // check toggles the tick, so the long-pressed conversation becomes ticked if it was not
        // already.
        check(item)
    }

    suspend fun setRead() {
        // Each conversation is marked on its own, so a failure skips only that one.
        checkedList().forEach { runCatching { ConversationRepo.markRead(it.conversationId) } }
    }

    fun showDeSelectedConversationDialog() {
        // Nothing ticked means no dialog.
        if (checkedList().isNotEmpty()) _showDelConversationDialog.value = true
    }

    fun hideDelDialog() {
        _showDelConversationDialog.value = false
    }

    /** Deletes the ticked conversations, and their messages when [clearMsg]. */
    fun deleteConversation(clearMsg: Boolean) {
        // The ids and group flags are taken before the dialog closes. Failures are ignored, and
        // the list changes only when the repo does.
        val list = checkedList().associate { it.conversationId to it.isGroup }
        hideDelDialog()
        viewModelScope.launch { runCatching { ConversationRepo.deleteListConversation(list, clearMsg) } }
    }

    internal fun showConversationGroupDialog() {
        _showBottomConversationManagerDialog.value = true
    }

    fun hideConversationGroupDialog() {
        _showBottomConversationManagerDialog.value = false
    }

    fun toEditConversionGroupPage() {
        // The sheet is hidden before navigating, so it is closed on return.
        hideConversationGroupDialog()
        router().build("/message/ConversationGroupManager").navigation()
    }

    /** A tap on a conversation: ticks it in select mode, else opens the chat. */
    internal fun open(item: ConversationInfo) {
        // Reads the shared select mode, so while selecting a tap ticks the row instead of opening
        // it. Otherwise it opens the chat with type 2 for a group and 1 for anything else.
        if (groupViewModel?.isSelectModel?.value == true) check(item)
        else startChatActivity(ChatInfo(item.id, if (item.isGroup) 2 else 1, item.title.orEmpty(), item.faceUrl))
    }

    internal fun toUserCard(item: ConversationInfo) {
        // Group conversations have no user card, so nothing happens for them.
        if (!item.isGroup) router().navigation(AccountService::class.java).toUserCard(item.id)
    }

    private fun act(block: suspend () -> Unit) {
        // Every repo action runs in the background, and its failure is dropped.
        viewModelScope.launch { runCatching { block() } }
    }

    /**
     * Each toggle sends the opposite of the flag the row shows.
     */
    internal fun pin(item: ConversationInfo) = act { ConversationRepo.pin(item.conversationId, !item.isTop) }
    internal fun disturb(item: ConversationInfo) = act { ConversationRepo.setDisturb(item, !item.isDisturb) }
    internal fun markRead(item: ConversationInfo) = act { ConversationRepo.markRead(item.conversationId) }
    /**
     * A single delete from the menu always passes false for clearing messages.
     */
    internal fun remove(item: ConversationInfo) = act { ConversationRepo.deleteListConversation(mapOf(item.conversationId to item.isGroup), false) }
    /**
     * Unfolds every folded conversation in one request.
     */
    internal fun unfold() = act { ConversationRepo.setFold(mFoldList.map { it.conversationId }, false) }
}
