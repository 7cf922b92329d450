/*
 * Handles a dismiss request from the report-type bottom sheet. It starts a coroutine in scope that
 * animates the sheet closed and then calls onDismiss.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserReportActivityReportTypeMenuDismissRequest (
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        // launch returns at once, so invoke never blocks the caller.
        scope.launch {
            // hide() suspends until the animation ends, so onDismiss runs only after the sheet is
            // hidden, or never if cancelled.
            sheetState.hide()
            onDismiss()
        }
    }
}
