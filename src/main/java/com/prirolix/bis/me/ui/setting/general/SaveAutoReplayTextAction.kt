/*
 * A parameterless callback that calls the activity view model's saveAutoReplayText and holds no
 * state of its own.
 */
package com.prirolix.bis.me.ui.setting.general

class SaveAutoReplayTextAction(private val activity: GeneralSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().saveAutoReplayText()
    }

}
