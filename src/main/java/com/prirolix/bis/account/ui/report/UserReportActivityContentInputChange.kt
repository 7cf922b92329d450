/*
 * Keeps the report text in shared Compose state. Each call overwrites contentInput, and anything
 * reading that state recomposes with the new text.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState

internal class UserReportActivityContentInputChange(
    private val contentInput: MutableState<String>
) : (String) -> Unit {
    /**
     * Mirrors every text edit into contentInput, which the submit check reads.
     */
    override fun invoke(text: String) {
        contentInput.value = text
    }
}
