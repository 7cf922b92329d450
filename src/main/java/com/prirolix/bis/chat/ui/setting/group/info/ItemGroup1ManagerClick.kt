/*
 * Click handler that passes every invocation straight to chatSettingViewModel.toManagerPage, with
 * no checks.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1ManagerClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toManagerPage()
	}
}
