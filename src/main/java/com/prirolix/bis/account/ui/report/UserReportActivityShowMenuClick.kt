/*
 * Opens the report's bottom menu by setting the shared showBottomMenu flag to true, the same flag
 * the hide click clears.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState

internal class UserReportActivityShowMenuClick(
    private val showBottomMenu: MutableState<Boolean>
) : () -> Unit {
    /**
     * Opens the bottom menu by setting the shared flag to true.
     */
    override fun invoke() {
        showBottomMenu.value = true
    }
}
