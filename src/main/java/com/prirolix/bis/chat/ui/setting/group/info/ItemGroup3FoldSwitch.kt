/*
 * Switch callback that hands the new checked state unchanged to chatSettingViewModel.setFold, for
 * both true and false.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup3FoldSwitch(
	private val activity: GroupChatSettingActivity,
): Function1<Boolean, Unit> {

	override fun invoke(checked: Boolean) {
		activity.chatSettingViewModel.setFold(checked)
	}
}
