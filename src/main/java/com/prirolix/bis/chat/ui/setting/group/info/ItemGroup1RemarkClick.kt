/*
 * Click handler that passes every invocation straight to
 * chatSettingViewModel.toGroupRemarkActivity, with no permission check.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1RemarkClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toGroupRemarkActivity()
	}
}
