/*
 * Closes the report's bottom menu by clearing the shared showBottomMenu flag. Calling it while the
 * menu is already closed changes nothing.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState

internal class UserReportActivityHideMenuClick(
    private val showBottomMenu: MutableState<Boolean>
) : () -> Unit {
    /**
     * Closes the bottom menu; the counterpart of setting it true.
     */
    override fun invoke() {
        showBottomMenu.value = false
    }
}
