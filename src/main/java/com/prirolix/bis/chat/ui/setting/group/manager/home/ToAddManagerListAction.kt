/*
 * Function object that forwards every call unchanged to toAddManagerListPage.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class ToAddManagerListAction(
    private val toAddManagerListPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toAddManagerListPage()
    }
}
