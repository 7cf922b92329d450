package com.prirolix.bis.account.ui.report

internal class UserReportActivityContent2_1(
    private val showBottomMenu: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    /**
     * Closes the bottom menu; the counterpart of setting it true.
     */
    override fun invoke() {
        showBottomMenu.value = false
    }
}
