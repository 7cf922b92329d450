package com.prirolix.bis.me.ui.setting.general

class AutoReplayTextListener(private val activity: GeneralSettingActivity) :
    (String) -> Unit {
    /**
     * Input of 150 characters keeps the first 100; shorter input passes unchanged.
     */
    override fun invoke(it: String) {
        // Auto-reply text is capped at 100 characters
        activity.getViewModel().setAutoReplayText(it.take(100))
    }

}
