/*
 * Click handler that passes every invocation straight to
 * chatSettingViewModel.toSettingPageActivity, with no checks at all.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup2SettingClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toSettingPageActivity()
	}
}
