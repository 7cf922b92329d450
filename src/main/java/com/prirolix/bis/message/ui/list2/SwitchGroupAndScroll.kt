/*
 * Switches the view model to the chosen group, then scrolls the pager to that group's index in the
 * list, suspending until the scroll finishes.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.pager.PagerState
import com.prirolix.bis.message.repo.model.ConversationGroupBean

internal suspend fun switchGroupAndScroll(
    viewmodel: ConversationListGroupViewModel,
    group: ConversationGroupBean,
    pagerState: PagerState,
    conversationGroupList: List<ConversationGroupBean>,
) {
    viewmodel.switchGroup(group)
    val position = conversationGroupList.indexOf(group)
    pagerState.scrollToPage(position)
}
