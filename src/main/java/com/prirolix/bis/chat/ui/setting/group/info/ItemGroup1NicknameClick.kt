/*
 * Click handler that passes every invocation straight to
 * chatSettingViewModel.toGroupNicknameActivity, unconditionally.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1NicknameClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toGroupNicknameActivity()
	}
}
