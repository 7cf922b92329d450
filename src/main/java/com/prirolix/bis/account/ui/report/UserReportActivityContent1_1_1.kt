package com.prirolix.bis.account.ui.report

internal class UserReportActivityContent1_1_1(
    private val showBottomMenu: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    /**
     * Opens the bottom menu by setting the shared flag to true.
     */
    override fun invoke() {
        showBottomMenu.value = true
    }
}
