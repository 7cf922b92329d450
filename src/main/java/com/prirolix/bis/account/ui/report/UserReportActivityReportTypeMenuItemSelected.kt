/*
 * Reports a picked report type, hides the sheet, then dismisses the menu.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.material3.SheetState
import com.prirolix.bis.common.repo.response.DictTypeResp

private suspend fun reportTypeMenuItemSelected(
    onClickItem: (DictTypeResp) -> Unit,
    item: DictTypeResp,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    onClickItem(item)
    // Suspends until the sheet is hidden, so onDismiss runs afterward.
    sheetState.hide()
    onDismiss()
}
