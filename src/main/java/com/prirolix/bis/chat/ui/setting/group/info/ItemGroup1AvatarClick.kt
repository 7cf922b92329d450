/*
 * Click handler that calls chatSettingViewModel.toGroupAvatarActivity only if isCanEditGroupInfo
 * was true when the handler was built.
 */
package com.prirolix.bis.chat.ui.setting.group.info

internal class ItemGroup1AvatarClick(
	private val isCanEditGroupInfo: Boolean,
	private val activity: GroupChatSettingActivity,
): Function0<Unit> {

	override fun invoke() {
		if (isCanEditGroupInfo) activity.chatSettingViewModel.toGroupAvatarActivity()
	}
}
