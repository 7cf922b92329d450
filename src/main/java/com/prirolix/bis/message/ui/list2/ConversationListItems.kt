/*
 * Connects the list view models to the shared conversation composables: the folded header, one row
 * per conversation and one tab per group.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.message.compose.ConversationGroupItemCompose
import com.prirolix.bis.message.compose.ConversationGroupItemComposeV1
import com.prirolix.bis.message.compose.FoldItemConversationItem
import com.prirolix.bis.message.compose.HelpConversationItem
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.bis.message.repo.model.ConversationInfo

/** The head of the first page: the folded conversations, while there are any. */
@Composable
fun ConversationHeader(column: ColumnScope, viewModel: ConversationListViewModel) {
    // The header is shown only while there are folded conversations.
    column.AnimatedVisibility(viewModel.mFoldList.isNotEmpty()) {
        // During the exit animation the list may already be empty, so getOrNull falls back to an
        // empty ConversationInfo and index 0 is never read on an empty list.
        val item = viewModel.mFoldList.getOrNull(0) ?: ConversationInfo()
        // The row opens the first folded conversation; the button unfolds all of them.
        FoldItemConversationItem(item, { viewModel.open(item) }, { viewModel.unfold() })
    }
}

/** One row of a page: the help assistant's, or a conversation's with its actions. */
@Composable
fun ConversationItem(item: ConversationInfo, conversationGroup: ConversationGroupBean, isSelectModel: State<Boolean>, viewModel: ConversationListViewModel) {
    if (!item.isHelp) {
        // selectClick serves both the checkbox and the menu's select entry. In select mode it
        // toggles the tick; outside select mode it enters select mode with this conversation
        // ticked.
        ConversationGroupItemComposeV1(
            groupName = conversationGroup.groupName,
            conversationInfo = item,
            isSelect = isSelectModel.value,
            leftOrMoveClick = viewModel::open,
            stickyClick = viewModel::pin,
            senderClick = viewModel::toUserCard,
            disableClick = viewModel::disturb,
            markReadClick = viewModel::markRead,
            selectClick = { if (isSelectModel.value) viewModel.check(it) else viewModel.startSelect(it) },
            removeClick = viewModel::remove
        )
    } else {
        // The help conversation can only be opened; it has no menu and no avatar action.
        HelpConversationItem(item) { viewModel.open(item) }
    }
}

/** One group tab; a tap switches to the group. */
@Composable
fun GroupNameItem(item: ConversationGroupBean, switchGroup: (ConversationGroupBean) -> Unit) {
    // Count and highlight come from the bean's state, so the tab redraws when the group view model
    // updates them.
    ConversationGroupItemCompose(
        modifier = Modifier.padding(end = 12.dp),
        name = item.groupName,
        count = item.unReadCount.value,
        isCheck = item.isSelect.value,
        onClickAction = { switchGroup(item) }
    )
}
