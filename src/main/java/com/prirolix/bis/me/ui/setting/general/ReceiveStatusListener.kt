/*
 * Forwards each Boolean the typing-status switch reports, unchanged, to the activity view model's
 * setReceiveStatus.
 */
package com.prirolix.bis.me.ui.setting.general

class ReceiveStatusListener(private val activity: GeneralSettingActivity) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.getViewModel().setReceiveStatus(it)
    }

}
