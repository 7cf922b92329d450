package com.prirolix.bis.account.ui.report

internal class UserReportActivityContent1_2_1(
    private val contentInput: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    /**
     * Mirrors every text edit into contentInput, which the submit check reads.
     */
    override fun invoke(text: String) {
        contentInput.value = text
    }
}
