/*
 * Forwards each Boolean the auto-replay switch reports, unchanged, to the activity view model's
 * setAutoReplay.
 */
package com.prirolix.bis.me.ui.setting.general

class AutoReplaySwitchListener(private val activity: GeneralSettingActivity) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.getViewModel().setAutoReplay(it)
    }

}
