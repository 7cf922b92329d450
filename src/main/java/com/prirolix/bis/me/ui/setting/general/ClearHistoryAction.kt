/*
 * A parameterless callback that calls the activity view model's cleanMessageHistory and holds no
 * state of its own.
 */
package com.prirolix.bis.me.ui.setting.general

class ClearHistoryAction(private val activity: GeneralSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().cleanMessageHistory()
    }

}
