/*
 * Click handler that passes every invocation straight to chatSettingViewModel.toShowGroupQR, with
 * no permission check.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1QrClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toShowGroupQR()
	}
}
