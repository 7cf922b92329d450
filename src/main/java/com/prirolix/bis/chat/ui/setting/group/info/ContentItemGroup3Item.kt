package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Captures only the activity and reads no state. Whether ItemGroup3 runs rests on the incoming
 * flags and the composer's skipping.
 */
internal class ContentItemGroup3Item(
	private val activity: GroupChatSettingActivity,
): Function3<LazyItemScope, Composer, Int, Unit> {

	override fun invoke(
		p1: LazyItemScope,
		p2: Composer,
		p3: Int,
	) {
		sourceInformation(p2, "C108@4165L12:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((p3 and 0x51) == 16 && p2.skipping) {
			p2.skipToGroupEnd()
			return
		}
		// Begins after the skip return, so traceEventStart and traceEventEnd always come as a
		// pair.
		if (isTraceInProgress()) {
			traceEventStart(
				-1889332884, p3, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.Content.<anonymous>.<anonymous> (GroupChatSettingActivity.kt:108)"
			)
		}
		activity.ItemGroup3(
			p2, 8
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
