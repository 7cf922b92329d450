/*
 * Wraps the tap handler of a report group item as a function object that calls onClick.
 */
package com.prirolix.bis.account.ui.report

internal class UserReportActivityGroupItemClick(
    private val onClick: () -> Unit
) : () -> Unit {
    /**
     * Forwards the tap to onClick and adds no behaviour of its own.
     */
    override fun invoke() {
        onClick.invoke()
    }
}
