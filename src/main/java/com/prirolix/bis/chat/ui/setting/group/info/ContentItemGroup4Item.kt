/*
 * Renders one lazy-list row through the activity's ItemGroup4, holding only the activity
 * reference. The row is skipped when the change flags mask to 16 and the composer is skipping;
 * otherwise ItemGroup4 runs, bracketed by trace events while tracing is on.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ContentItemGroup4Item(
	private val activity: GroupChatSettingActivity,
): Function3<LazyItemScope, Composer, Int, Unit> {

	override fun invoke(
		itemScope: LazyItemScope,
		composer: Composer,
		changed: Int,
	) {
		sourceInformation(composer, "C111@4227L12:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((changed and 0x51) == 16 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			// This start event pairs with the traceEventEnd after ItemGroup4 returns. Each call is
			// guarded by its own isTraceInProgress check, so no event is recorded while tracing is
			// off.
			traceEventStart(
				221358475, changed, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.Content.<anonymous>.<anonymous> (GroupChatSettingActivity.kt:111)"
			)
		}
		activity.ItemGroup4(
			composer, 8
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
