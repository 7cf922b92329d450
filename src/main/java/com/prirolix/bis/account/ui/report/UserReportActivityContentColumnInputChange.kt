/*
 * Wraps the content callback as a function object, so every edit of the report text reaches
 * onContentInputChanged once, exactly as typed.
 */
package com.prirolix.bis.account.ui.report

/**
 * Forwards changes of the report content input.
 */
class UserReportActivityContentColumnInputChange (
    private val onContentInputChanged: ((String) -> Unit),
) : ((String) -> Unit) {
    /**
     * Text is forwarded unchanged, with no trimming or filtering.
     */
    override fun invoke(it: String) {
        onContentInputChanged(it)
    }
}
