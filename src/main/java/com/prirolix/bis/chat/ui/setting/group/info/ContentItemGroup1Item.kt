/*
 * Renders one lazy-list row by calling the activity's ItemGroup1 with the current
 * isCanEditGroupInfo value, unless the composer lets the whole group be skipped. Trace events wrap
 * the call only while tracing is active.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ContentItemGroup1Item(
	private val activity: GroupChatSettingActivity,
	private val isCanEditGroupInfo: State<Boolean>,
): Function3<LazyItemScope, Composer, Int, Unit> {

	override fun invoke(
		itemScope: LazyItemScope,
		composer: Composer,
		changed: Int,
	) {
		sourceInformation(composer, "C101@4022L30:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((changed and 0x51) == 16 && composer.skipping) {
			// With changed = 16 the mask gives 16, so a skipping composer jumps to the group end
			// here. With changed = 17 the mask gives 17, and the row is rebuilt.
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				-1815748306, changed, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.Content.<anonymous>.<anonymous> (GroupChatSettingActivity.kt:101)"
			)
		}
		activity.ItemGroup1(
			isCanEditGroupInfo.value, composer, 64
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
