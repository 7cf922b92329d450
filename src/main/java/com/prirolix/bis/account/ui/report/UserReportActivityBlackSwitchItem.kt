/*
 * Renders the block switch on the report screen as a callable item. It reads a State and hands
 * toggles to the activity's reportViewModel.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemSwitchSlotIcon

internal class UserReportActivityBlackSwitchItem(
    private val isBlack: State<Boolean>,
    private val activity: UserReportActivity
) {
    /**
     * Reading isBlack.value during composition makes the switch redraw whenever that state
     * changes.
     */
    @Composable
    operator fun invoke() {
        // The switch shows isBlack and only forwards toggles to the view model. It never sets
        // isBlack itself.
        ItemSwitchSlotIcon(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "拉黑",
            isOpen = isBlack.value,
            onOpenValueChange = {
                activity.reportViewModel.setBlackState(it)
            }
        )
    }
}
