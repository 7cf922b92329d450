/*
 * Function object that passes each Boolean value unchanged to onInviteSwitchChange.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class InviteSwitchChangeHandler(
    private val onInviteSwitchChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onInviteSwitchChange(value)
    }
}
