/*
 * Renders one lazy-list row by calling the activity's ItemGroup2, which receives no state from
 * here, unless the composer lets the group be skipped. Trace events wrap the call only while
 * tracing is active.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ContentItemGroup2Item(
	private val activity: GroupChatSettingActivity,
): Function3<LazyItemScope, Composer, Int, Unit> {

	override fun invoke(
		itemScope: LazyItemScope,
		composer: Composer,
		changed: Int,
	) {
		sourceInformation(composer, "C105@4103L12:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((changed and 0x51) == 16 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				294943053, changed, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.Content.<anonymous>.<anonymous> (GroupChatSettingActivity.kt:105)"
			)
		}
		// This line is reached whenever the mask check fails or the composer is not skipping. For
		// example, changed = 0 masks to 0 and never skips.
		activity.ItemGroup2(
			composer, 8
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
