/*
 * Function object that passes each Boolean value unchanged to onLimitChatChange.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class LimitChatChangeHandler(
    private val onLimitChatChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onLimitChatChange(value)
    }
}
