/*
 * Function object that forwards every call unchanged to toBlackList.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class BlackListRowAction(
    private val toBlackList: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toBlackList()
    }
}
