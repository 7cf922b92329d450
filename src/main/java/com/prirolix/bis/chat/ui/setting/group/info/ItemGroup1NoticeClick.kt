/*
 * Click handler that passes every invocation straight to
 * chatSettingViewModel.toGroupNoticeActivity, unconditionally.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1NoticeClick(
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		activity.chatSettingViewModel.toGroupNoticeActivity()
	}
}
