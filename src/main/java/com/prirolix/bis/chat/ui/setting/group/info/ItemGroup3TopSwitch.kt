/*
 * Switch callback that hands the toggled state unchanged to
 * chatSettingViewModel.setConversationTop; ItemGroup3TopRow creates and wires it.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup3TopSwitch(
	private val activity: GroupChatSettingActivity,
): Function1<Boolean, Unit> {

	override fun invoke(checked: Boolean) {
		activity.chatSettingViewModel.setConversationTop(checked)
	}
}
