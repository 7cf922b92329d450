/*
 * Closes the report-type sheet after an item is picked. A coroutine in scope hides the sheet and
 * then calls onDismiss, so the dismissal is reported only once the sheet is gone.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserReportActivityReportTypeMenuItemDismiss (
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    ) : (() -> Unit) {
    override fun invoke() {
        scope.launch {
            // onDismiss waits for hide() to finish, and cancellation during hide skips it.
            sheetState.hide()
            onDismiss()
        }
    }
}
