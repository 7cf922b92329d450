/*
 * Composables for the message list: the group tabs with their unread badges, a shared conversation
 * row, the ordinary, help-assistant and folded versions of that row, and the delete confirmation.
 * ConversationRow draws the avatar, title, last message and badge, and takes a lead slot that
 * ConversationGroupItemComposeV1 fills with a checkbox in select mode. These items keep no data of
 * their own apart from whether the long-press menu is open and the dialog's checkbox. Every action
 * goes back to the caller as a lambda that receives the conversation.
 */
package com.prirolix.bis.message.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.message.repo.model.ConversationInfo
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.secondary

/** A conversation-group tab: its name and unread count, highlighted while [isCheck]. */
@Composable
fun ConversationGroupItemCompose(modifier: Modifier, name: String, count: Int, isCheck: Boolean, onClickAction: () -> Unit) {
    // The selected tab changes both its background and its text colour, so the name stays readable
    // on the primary fill.
    val colors = MaterialTheme.colorScheme
    Row(
        modifier
            .background(if (isCheck) colors.primary else colors.lightBg, RoundedCornerShape(14.dp))
            .clickable(onClick = onClickAction)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(name, color = if (isCheck) colors.onPrimary else colors.onSurface, fontSize = 14.sp)
        // A count of 0 or less shows no badge, and the tab is plain text.
        if (count > 0) UnreadBadge(count, Modifier.padding(start = 4.dp))
    }
}

/**
 * Caps the shown number: 7 shows as 7, and 150 shows as 99+.
 */
@Composable
private fun UnreadBadge(count: Int, modifier: Modifier = Modifier) =
    Box(modifier.background(Color(0xFFE53935), CircleShape).padding(horizontal = 6.dp, vertical = 1.dp)) {
        Text(if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp)
    }

/** Avatar, title, last message and unread count of one conversation. */
@Composable
private fun ConversationRow(info: ConversationInfo, modifier: Modifier, onAvatar: () -> Unit = {}, lead: @Composable () -> Unit = {}) = Row(
    modifier
        .fillMaxWidth()
        .height(72.dp)
        .background(if (info.isTop) MaterialTheme.colorScheme.lightBg else Color.Transparent)
        .padding(horizontal = 16.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The lead slot comes before the avatar, so a caller that passes nothing gets a row that
    // starts with the avatar.
    lead()
    // The avatar has its own click handler, separate from the row's, so a tap on it goes to
    // onAvatar and not to the row handler.
    HeadImage(info.faceUrl, modifier = Modifier.size(48.dp).clickable(onClick = onAvatar))
    Column(Modifier.padding(start = 12.dp).weight(1f)) {
        // A null title shows as an empty line. Both lines are cut to one line with an ellipsis,
        // which keeps the fixed 72 dp height.
        Text(info.title.orEmpty(), style = MaterialTheme.typography.primary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(info.lastMessage, style = MaterialTheme.typography.secondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    // The badge appears only when the unread count is above zero.
    if (info.unreadCount > 0) UnreadBadge(info.unreadCount)
}

/**
 * One conversation of a group page. A tap opens it ([leftOrMoveClick]), or ticks it ([selectClick])
 * in select mode; the avatar opens the other user ([senderClick]); a long press offers pin, do-not-disturb,
 * mark read, select and delete.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationGroupItemComposeV1(
    groupName: String,
    conversationInfo: ConversationInfo,
    isSelect: Boolean,
    leftOrMoveClick: (ConversationInfo) -> Unit,
    stickyClick: (ConversationInfo) -> Unit,
    senderClick: (ConversationInfo) -> Unit,
    disableClick: (ConversationInfo) -> Unit,
    markReadClick: (ConversationInfo) -> Unit,
    selectClick: (ConversationInfo) -> Unit,
    removeClick: (ConversationInfo) -> Unit,
) {
    // Whether the long-press menu is open. Each item holds its own copy, and it is lost when the
    // item leaves composition.
    var menu by remember { mutableStateOf(false) }
    Box {
        ConversationRow(
            conversationInfo,
            Modifier.combinedClickable(
                onClick = { if (isSelect) selectClick(conversationInfo) else leftOrMoveClick(conversationInfo) },
                onLongClick = { if (!isSelect) menu = true }),
            onAvatar = { if (!isSelect) senderClick(conversationInfo) }
        ) {
            // The checkbox reads the conversation's own isChecked state. A tick made by a tap, by
            // the box or by select-all therefore shows here.
            if (isSelect) Checkbox(conversationInfo.isChecked.value, { selectClick(conversationInfo) })
        }
        // Every menu entry first closes the menu, then runs its action with this conversation.
        DropdownMenu(menu, { menu = false }) {
            // The pin and do-not-disturb labels change with isTop and isDisturb, so one entry
            // turns a setting on or off. ConversationListViewModel's pin and disturb pass the
            // opposite of these flags to the repo.
            listOf(
                (if (conversationInfo.isTop) "取消置顶" else "置顶") to stickyClick,
                (if (conversationInfo.isDisturb) "关闭免打扰" else "消息免打扰") to disableClick,
                "标为已读" to markReadClick,
                "多选" to selectClick,
                "删除" to removeClick,
            ).forEach { (text, action) ->
                DropdownMenuItem({ Text(text) }, { menu = false; action(conversationInfo) })
            }
        }
    }
}

/** The help assistant's conversation; it has no menu. */
@Composable
fun HelpConversationItem(conversationInfo: ConversationInfo, onClick: () -> Unit) =
    ConversationRow(conversationInfo, Modifier.clickable(onClick = onClick))

/** The first folded conversation, standing for all folded ones: a tap opens it, "展开" unfolds them. */
@Composable
fun FoldItemConversationItem(conversationInfo: ConversationInfo, action1: () -> Unit, action2: () -> Unit) =
    Column {
        Text("折叠的会话", style = MaterialTheme.typography.secondary, modifier = Modifier.padding(start = 16.dp, top = 8.dp))
        // The empty lead lambda leaves the lead slot empty, so the fold row never shows a
        // checkbox.
        ConversationRow(conversationInfo, Modifier.clickable(onClick = action1)) {}
        TextButton(onClick = action2, modifier = Modifier.padding(start = 8.dp)) { Text("展开") }
    }

/** Asks before deleting the selected conversations; [onConfirm] gets whether their messages go too. */
@Composable
fun DelConversationComposeDialog(show: Boolean, onDismiss: () -> Unit, onConfirm: (Boolean) -> Unit) {
    // Returning before remember drops the checkbox state while the dialog is hidden. Each time the
    // dialog opens, the clear-messages box starts unticked.
    if (!show) return
    var clearMsg by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                Text("删除所选会话？")
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The box only records the choice; nothing happens until the delete button is
                    // pressed.
                    Checkbox(clearMsg, { clearMsg = it })
                    Text("同时清空聊天记录")
                }
            }
        },
        confirmButton = { TextButton({ onConfirm(clearMsg) }) { Text("删除") } },
        dismissButton = { TextButton(onDismiss) { Text("取消") } })
}
