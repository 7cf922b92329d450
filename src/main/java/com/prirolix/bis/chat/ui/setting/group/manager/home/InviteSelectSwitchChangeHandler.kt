/*
 * Function object that passes each String value unchanged to onInviteSelectSwitchChange.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class InviteSelectSwitchChangeHandler(
    private val onInviteSelectSwitchChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onInviteSelectSwitchChange(value)
    }
}
