/*
 * Handles a group pick by launching a coroutine in the given scope. The coroutine first switches
 * the view model's group, then scrolls the pager to that group's position.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.pager.PagerState
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GroupSelectHandler(
    private val scope: CoroutineScope,
    private val viewmodel: ConversationListGroupViewModel,
    private val pagerState: PagerState,
    private val conversationGroupList: List<ConversationGroupBean>
) : (ConversationGroupBean) -> Unit {
    override fun invoke(group: ConversationGroupBean) {
        scope.launch {
            viewmodel.switchGroup(group)
            // indexOf matches by equals and returns -1 for a group absent from the list.
            val position = conversationGroupList.indexOf(group)
            pagerState.scrollToPage(position)
        }
    }
}
