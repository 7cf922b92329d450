/*
 * Compose pieces of the group management page. The section functions, written as extensions of
 * GroupManagerViewModel, pass the view model's state and handlers into layout functions on
 * GroupManagerActivity. The row functions wrap shared switch and item widgets. Handlers travel as
 * function references or small handler objects, so each row calls back into the view model, which
 * saves the change to the server.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.bis.common.ui.ItemSwitchNoPaddingSlotIcon
import com.prirolix.lib.base.ui.theme.divE4

/** The sections of the group management page, with their rows. */
@Composable
internal fun GroupManagerViewModel.limitSection(
    activity: GroupManagerActivity, limitHintType: String, commonGroupSwitchOpen: Boolean, commonGroupSelectType: String,
    inviteSwitchOpen: Boolean, inviteSwitchType: String,
) = activity.LimitGroup(
    limitHintType, commonGroupSwitchOpen, commonGroupSelectType, inviteSwitchOpen, inviteSwitchType,
    ::toLimitPage, { onCommonGroupChange(it) }, CommonGroupSelectHandler { onCommonGroupSelectModel(it) }, { onInviteSwitchChange(it) },
    InviteSelectSwitchChangeHandler { onInviteSelectSwitchChange(it) },
)

/**
 * Welcome text, member protection and group calls. The welcome row opens the welcome page, and the
 * two switches save through the view model.
 */
@Composable
internal fun GroupManagerViewModel.functionSection(activity: GroupManagerActivity, welcome: String, memberSecurity: Boolean, groupCall: Boolean) =
    activity.FunctionGroup(welcome, memberSecurity, groupCall, ::toSetWelcomeLanguage, { onOpenMemberSecurity(it) }, { onEnableGroupCallChange(it) })

/**
 * Takes its view model from the activity instead of as a receiver, and reads only the mute-all
 * state; the other rows get navigation references.
 */
@Composable
internal fun privacySection(activity: GroupManagerActivity) = (activity.getViewModel() as GroupManagerViewModel).run {
    activity.PrivacyManager(limitChat.value, ::toAddManagerListPage, ::toGroupTransformPage, ::toBlackList) { onLimitChatChange(it) }
}

/** The "add a muted member" row, a card of its own while nobody is muted, and the top of the card of the muted otherwise. */
@Composable
internal fun GroupManagerViewModel.limitTalkSection(limitTalkList: List<GroupChatMember>, activity: GroupManagerActivity, boxScope: BoxScope) =
    BoxBgItem(if (limitTalkList.isEmpty()) 3 else 1, false) {
        // BoxBgItem gets 3 while nobody is muted and 1 otherwise, and AddLimitBtn gets the same
        // emptiness flag.
        activity.AddLimitBtn(limitTalkList.isEmpty(), ::toLimitChatPage)
        // The divider is aligned to the bottom of the outer box through [boxScope] and indented
        // 48dp from the start.
        HorizontalDivider(with(boxScope) { Modifier.align(Alignment.BottomCenter) }.padding(start = 48.dp), 0.5.dp, MaterialTheme.colorScheme.divE4)
    }

/**
 * The last muted member's row is flagged. Its action unmutes that member on the server, then
 * removes it from the list.
 */
@Composable
internal fun GroupManagerViewModel.limitTalkItem(list: List<GroupChatMember>, activity: GroupManagerActivity, index: Int, item: GroupChatMember) =
    activity.UserItem(index == list.lastIndex, item) { removeLimitTalk(item) }

/**
 * A transparent 12dp divider, used as vertical space between sections.
 */
@Composable
internal fun Spacing() = HorizontalDivider(thickness = 12.dp, color = Color.Transparent)

/**
 * The search switch has padding at the top, end and bottom, but none at the start.
 */
@Composable
internal fun limitGroupCommonSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = ItemSwitchNoPaddingSlotIcon(
    Modifier.padding(top = 16.dp, end = 16.dp, bottom = 12.dp).fillMaxWidth(), "允许被搜索", checked, onOpenValueChange = onCheckedChange,
)

/**
 * This row and several below build an item object holding the handler, then call it with () to
 * draw it.
 */
@Composable
internal fun limitGroupInviteSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = InviteSwitchItem(checked, InviteSwitchChangeHandler(onCheckedChange))()

@Composable
internal fun functionGroupWelcomeItem(welcome: String, toSetWelcomeLanguage: () -> Unit) = FunctionGroupWelcomeItem(welcome, toSetWelcomeLanguage)()

/**
 * The action object gets the current state as well as the callback.
 */
@Composable
internal fun functionGroupMemberSecurityItem(open: Boolean, onOpenMemberSecurity: (Boolean) -> Unit) =
    ItemSwitch(Modifier.fillMaxWidth(), "群成员保护", open, FunctionGroupMemberSecurityAction(onOpenMemberSecurity, open))

@Composable
internal fun functionGroupCallItem(enable: Boolean, onEnableGroupCallChange: (Boolean) -> Unit) =
    ItemSwitch(Modifier.fillMaxWidth(), "群通话", enable, onEnableGroupCallChange)

@Composable
internal fun privacyAddManagerItem(toAddManagerListPage: () -> Unit) = AddManagerItem(ToAddManagerListAction(toAddManagerListPage))()

@Composable
internal fun privacyGroupTransformItem(toGroupTransformPage: () -> Unit) = GroupTransformItem(GroupTransformAction(toGroupTransformPage))()

/**
 * The owner and member black-list rows use different item classes but take the same navigation
 * callback.
 */
@Composable
internal fun privacyOwnerBlackListItem(toBlackList: () -> Unit) = BlackListItem(BlackListAction(toBlackList))()

@Composable
internal fun privacyMemberBlackListItem(toBlackList: () -> Unit) = BlackListRowItem(BlackListRowAction(toBlackList))()

/**
 * The mute-all callback is wrapped in a handler object before it reaches ItemSwitch.
 */
@Composable
internal fun privacyLimitChatSwitch(mute: Boolean, onLimitChatChange: (Boolean) -> Unit) =
    ItemSwitch(Modifier.fillMaxWidth(), "全员禁言", mute, LimitChatChangeHandler(onLimitChatChange))
