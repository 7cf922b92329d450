/*
 * Row handlers and switch rows of the one-to-one chat settings page, each reaching the page's
 * ChatSettingViewModel through the activity. Navigation rows open pages by route with the chat's
 * id. Switch rows show a state and send each change to the view model.
 */
package com.prirolix.bis.chat.ui.setting.single

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.lib.base.extension.router

/**
 * Casts whatever view model the activity holds, so that view model must be a ChatSettingViewModel.
 */
private val ChatSettingActivity.model get() = getViewModel() as ChatSettingViewModel

/** The rows of the chat settings, with the handlers beside them. */
internal fun searchChatRecord(activity: ChatSettingActivity) {
    // Search takes the conversation id, which is "c2c_" followed by the other user's id.
    router().build("/message/SearchSubActivity").withString("ID", "c2c_" + activity.chatInfo?.id).navigation()
}

internal fun clearChatRecord(activity: ChatSettingActivity) = activity.model.showConfirmDialog()

internal fun setChatBackground(activity: ChatSettingActivity) {
    // Type 1 marks a one-to-one chat for the background page.
    router().build("/chat/ChatBGSettingActivity").withString("id", activity.chatInfo?.id).withInt("type", 1).navigation()
}

@Composable
internal fun topSwitchItem(top: State<Boolean>, activity: ChatSettingActivity) =
    ItemSwitch(Modifier.fillMaxWidth(), "置顶聊天", top.value) { activity.model.setTop(it) }

/** Do-not-disturb, and while it is on, folding the chat away. */
@Composable
internal fun doNotDisturbItem(doNotDisturb: State<Boolean>, activity: ChatSettingActivity, fold: State<Boolean>) = Column {
    ItemSwitch(Modifier.fillMaxWidth(), "消息免打扰", doNotDisturb.value) { activity.model.setDoNotDisturb(it) }
    // The fold row shows only while do-not-disturb is on. Turning do-not-disturb off hides the row
    // but leaves fold as it was.
    if (doNotDisturb.value) ItemSwitch(Modifier.fillMaxWidth(), "折叠该聊天", fold.value) { activity.model.setFold(it) }
}
