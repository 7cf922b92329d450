/*
 * Click handler that passes every invocation straight to
 * chatSettingViewModel.showDelMessageDialog, with no checks at all.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup2DeleteMessageClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.showDelMessageDialog()
	}
}
