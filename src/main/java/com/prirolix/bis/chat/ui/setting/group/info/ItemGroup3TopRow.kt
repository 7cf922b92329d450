/*
 * Draws a full-width switch row labelled with the string literal given below. Its checked state
 * mirrors the top State, and each toggle goes to a new ItemGroup3TopSwitch, which calls
 * setConversationTop on the view model. The row skips on unchanged input and is traced while
 * tracing runs.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemSwitchSlotIcon

internal class ItemGroup3TopRow(
	private val top: State<Boolean>,
	private val activity: GroupChatSettingActivity,
): Function2<Composer, Int, Unit> {

	override fun invoke(
		composer: Composer,
		changed: Int,
	) {
		sourceInformation(composer, "C278@9539L141:GroupChatSettingActivity.kt#39zich")
		// Skip recomposition when nothing changed
		if ((changed and 0xb) == 2 && composer.skipping) {
			// This test uses mask 0xb with target 2, unlike the 0x51 and 16 of the list items.
			// With changed = 2 a skipping composer skips here, while changed = 3 or changed = 10
			// keeps their extra bits and forces a redraw.
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				-1945904203, changed, -1,
				"com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity.ItemGroup3.<anonymous> (GroupChatSettingActivity.kt:278)"
			)
		}
		// top.value is read during this call, so flipping the top state recomposes this row. The
		// switch handler is created again on every run of this body.
		ItemSwitchSlotIcon(
			Modifier.fillMaxWidth(),
			"置顶",
			top.value,
			null,
			ItemGroup3TopSwitch(activity),
			composer,
			54,
			8
		)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
