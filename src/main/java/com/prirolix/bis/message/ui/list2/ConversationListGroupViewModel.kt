/*
 * Holds the tab list and the select mode shared by all pages of the message list. At start it
 * refreshes the repo, then rebuilds the tabs and their unread counts whenever the group names or
 * the conversations change. Pages register in pages under their group id, so group-level actions
 * reach the selected page. Leaving select mode clears the ticks on every page.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.bis.message.repo.model.ConversationInfo
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The tabs of the message list (all conversations, then the user's conversation groups) and its select mode. */
class ConversationListGroupViewModel : ViewModel() {
    /**
     * The all tab's name and the two texts of the select-all button.
     */
    companion object {
        const val ALL = "全部"
        const val SELECT_ALL = "全选"
        const val UNSELECT_ALL = "取消全选"
    }

    val listConversationGroupList = mutableStateListOf<ConversationGroupBean>()
    private val _isSelectModel = mutableStateOf(false)
    val isSelectModel: State<Boolean> = _isSelectModel
    private val _allSelect = mutableStateOf(SELECT_ALL)
    val allSelect: State<String> = _allSelect

    /** The page of each group, by the group's id. */
    internal val pages = HashMap<String, ConversationListViewModel>()

    init {
        viewModelScope.launch {
            // A failed first refresh is ignored; the collection below still shows whatever the
            // flows hold.
            runCatching { ConversationRepo.refresh() }
            // combine emits whenever either flow changes, with the latest value of both.
            combine(ConversationRepo.groups, ConversationRepo.conversations) { groups, all -> groups to all.values }
                .collect { (groups, all) -> updateGroups(groups, all) }
        }
    }

    private fun updateGroups(groups: List<String>, all: Collection<ConversationInfo>) {
        // The empty id always comes first and stands for the all tab.
        val ids = listOf("") + groups
        // Keeps the selected tab if its id still exists, otherwise falls back to the all tab. For
        // example, deleting group work while it is shown selects the all tab.
        val selected = listConversationGroupList.firstOrNull { it.isSelect.value }?.id?.takeIf { it in ids } ?: ""
        // Beans are rebuilt only when the ids change, so unchanged tabs keep their state objects.
        if (listConversationGroupList.map { it.id } != ids) {
            listConversationGroupList.clear()
            listConversationGroupList.addAll(ids.map { ConversationGroupBean(it, it.ifEmpty { ALL }) })
        }
        listConversationGroupList.forEach { bean ->
            bean.isSelect.value = bean.id == selected
            // The all tab sums every conversation, folded ones included; a group tab sums the
            // conversations that list it. With unread 3 in work and 2 in no group, the all tab
            // shows 5 and work shows 3.
            bean.unReadCount.intValue = all.filter { bean.id.isEmpty() || bean.id in it.groups }.sumOf { it.unreadCount }
        }
    }

    /**
     * Null when no tab is selected or when its page has not registered.
     */
    private fun currentPage() = pages[listConversationGroupList.firstOrNull { it.isSelect.value }?.id]

    /** The list is shown again: reread the conversations. */
    fun reportPageVisible(visible: Boolean) {
        if (visible) viewModelScope.launch { runCatching { ConversationRepo.refresh() } }
    }

    fun showConversationGroupManagerDialog() {
        currentPage()?.showConversationGroupDialog()
    }

    internal fun enterSelectModel() {
        _isSelectModel.value = true
    }

    internal fun updateAllSelect(all: Boolean) {
        // The button offers unselect-all while every conversation on the page is ticked.
        _allSelect.value = if (all) UNSELECT_ALL else SELECT_ALL
    }

    fun exitSelectModel() {
        _isSelectModel.value = false
        // Ticks are cleared on every registered page, not only the visible one.
        pages.values.forEach { it.clearChecks() }
        updateAllSelect(false)
    }

    suspend fun switchGroup(item: ConversationGroupBean, pagerState: PagerState, list: List<ConversationGroupBean>) =
        switchGroupAndScroll(this, item, pagerState, list)

    @Suppress("RedundantSuspendModifier")
    suspend fun switchGroup(group: ConversationGroupBean) {
        listConversationGroupList.forEach { it.isSelect.value = it == group }
    }
}
