/*
 * Click handler that calls chatSettingViewModel.toGroupNameActivity only if the permission flag
 * captured at construction is true.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1NameClick(
	private val isCanEditGroupInfo: Boolean,
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		if (isCanEditGroupInfo) activity.chatSettingViewModel.toGroupNameActivity()
	}
}
