/*
 * Function object that forwards every call unchanged to toGroupTransformPage.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class GroupTransformAction(
    private val toGroupTransformPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        toGroupTransformPage()
    }
}
