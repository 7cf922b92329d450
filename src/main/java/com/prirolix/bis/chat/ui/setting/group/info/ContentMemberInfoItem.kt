/*
 * Renders the member-info lazy-list row by passing the current values of two states,
 * isCanEditGroupInfo and inviteSwitch, to the activity's MemberInfo. It uses the same skip test as
 * the other rows, and trace events wrap the call while tracing runs.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ContentMemberInfoItem(
	private val activity: GroupChatSettingActivity,
	private val isCanEditGroupInfo: State<Boolean>,
	private val inviteSwitch: State<Boolean>,
): Function3<LazyItemScope, Composer, Int, Unit> {

	override fun invoke(
		itemScope: LazyItemScope,
		composer: Composer,
		changed: Int,
	) {
		sourceInformation(composer, "C98@3928L44:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((changed and 0x51) == 16 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				518548869, changed, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.Content.<anonymous>.<anonymous> (GroupChatSettingActivity.kt:98)"
			)
		}
		// Both state values are read inside this item body, so a change to either one recomposes
		// this row. A run that skipped earlier, for example changed = 16 with a skipping composer,
		// never reaches these reads.
		activity.MemberInfo(
			isCanEditGroupInfo.value, inviteSwitch.value, composer, 512
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
