/*
 * Forwards each Boolean the phrase switch reports, unchanged, to the activity view model's
 * setPhraseSwitch.
 */
package com.prirolix.bis.me.ui.setting.general

class PhraseSwitchListener(private val activity: GeneralSettingActivity) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.getViewModel().setPhraseSwitch(it)
    }

}
