/*
 * Lays out the loaded messages in a lazy list, and the caller controls the scrolling through
 * listStatus. Each item is either a notice that a message was taken back, or a row holding the
 * other side's avatar, an optional resend button and a bubble whose content depends on the message
 * subclass. soundState is compared with each message ID and marks one voice message with ■ instead
 * of ▶. Taps, resends and menu picks are only reported through callbacks; the only state kept here
 * is whether each item's menu is open.
 */
package com.prirolix.bis.chat.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.prirolix.bis.chat.model.MessagePopAction
import com.prirolix.bis.chat.model.message.FileMessage
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.ImageMessage
import com.prirolix.bis.chat.model.message.LocationMessage
import com.prirolix.bis.chat.model.message.NameCardMessage
import com.prirolix.bis.chat.model.message.SoundMessage
import com.prirolix.bis.chat.model.message.TextMessage
import com.prirolix.bis.chat.model.message.VideoMessage
import com.prirolix.bis.chat.ui.chatBubbleOtherBg
import com.prirolix.bis.chat.ui.chatBubbleSelfBg
import com.prirolix.bis.chat.ui.chatMessageTimeTextColor
import com.prirolix.bis.chat.ui.chatOtherTextColor
import com.prirolix.bis.chat.ui.chatSelfTextColor
import com.prirolix.bis.chat.ui.single.SingleChatViewModel
import com.prirolix.bis.common.ui.HeadImage
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.File

/**
 * The chat's messages, oldest on top: the user's own on the right, the other side's (with its
 * avatar) on the left, a taken-back one as a notice. A tap goes to [onClickMessage]; a long press
 * offers copy (text and voice) and take back (own messages); a failed one offers resending.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatMessageContainer(
    loadedMessageInfoList: List<ImMessage>,
    soundState: String?,
    onClickMessage: (ImMessage) -> Unit,
    onResendClick: (ImMessage) -> Unit,
    onLongClickActionClick: (ImMessage, MessagePopAction) -> Unit,
    modifier: Modifier,
    messageViewModel: SingleChatViewModel,
    listStatus: LazyListState,
) = LazyColumn(modifier.fillMaxSize(), listStatus, verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // No keys are given, so each item's remembered menu state follows its position in the list
    // rather than the message.
    itemsIndexed(loadedMessageInfoList) { _, message ->
        val timMessage = message.v2TIMMessage
        // A locally revoked message shows only the centred notice, worded by whether it was the
        // user's own, and skips the bubble, the menu and the resend button.
        if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            Text(if (timMessage.isSelf) "你撤回了一条消息" else "对方撤回了一条消息", Modifier.fillMaxWidth().padding(4.dp),
                color = MaterialTheme.colorScheme.chatMessageTimeTextColor, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
            return@itemsIndexed
        }
        // For example, the user's own text gets copy and take back, the other side's text gets
        // only copy, and the other side's image gets nothing.
        val actions = buildList {
            if (message is TextMessage || message is SoundMessage) add(MessagePopAction(1, "复制"))
            if (timMessage.isSelf) add(MessagePopAction(6, "撤回"))
        }
        var showMenu by remember { mutableStateOf(false) }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            horizontalArrangement = if (timMessage.isSelf) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is the chat partner's from the view model, the same for every incoming
            // message.
            if (!timMessage.isSelf) HeadImage(messageViewModel.chatInfo.faceUrl, false, Modifier.size(40.dp))
            // 重发 appears only for a failed send. It comes before the bubble, so for the user's own
            // right-aligned messages it sits on the bubble's left.
            if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) TextButton({ onResendClick(message) }) { Text("重发") }
            // A long press opens the menu only when there are entries; with none it does nothing,
            // while a plain tap still reaches onClickMessage.
            Box(
                Modifier.padding(horizontal = 8.dp).widthIn(max = 260.dp)
                    .background(if (timMessage.isSelf) MaterialTheme.colorScheme.chatBubbleSelfBg else MaterialTheme.colorScheme.chatBubbleOtherBg, RoundedCornerShape(8.dp))
                    .combinedClickable(onLongClick = { showMenu = actions.isNotEmpty() }) { onClickMessage(message) }
                    .padding(10.dp),
            ) {
                val color = if (timMessage.isSelf) MaterialTheme.colorScheme.chatSelfTextColor else MaterialTheme.colorScheme.chatOtherTextColor
                // Each known subclass gets a short text or an image; any other type, such as
                // HelpMessage, shows its notification text.
                when (message) {
                    is TextMessage -> Text(message.text, color = color)
                    is ImageMessage -> AsyncImage(File(message.path), "图片", Modifier.size(160.dp))
                    is VideoMessage -> Text("[视频] ${message.duration}\"", color = color)
                    is SoundMessage -> Text((if (soundState == timMessage.msgID) "■ " else "▶ ") + "${message.duration}\"", color = color)
                    is FileMessage -> Text("[文件] ${message.fileName.orEmpty()}", color = color)
                    is LocationMessage -> Text("[位置] ${message.desc}", color = color)
                    is NameCardMessage -> Text("[名片] ${message.name}", color = color)
                    else -> Text(message.getNotificationText(), color = color)
                }
                // Declared inside the bubble's box, so the menu opens anchored to the bubble.
                DropdownMenu(showMenu, { showMenu = false }) {
                    actions.forEach {
                        DropdownMenuItem({ Text(it.title) }, {
                            // The menu is closed first, and then the chosen action is reported
                            // together with its message.
                            showMenu = false
                            onLongClickActionClick(message, it)
                        })
                    }
                }
            }
        }
    }
}
