package com.prirolix.bis.me.ui.setting.general

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemSwitch

/**
 * Toggling only calls the view model and receiveStatus never changes here, so the updated state
 * must come from a newly built item.
 */
class ReceiveStatusItem(
    private val receiveStatus: Boolean,
    private val activity: GeneralSettingActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ItemSwitch(
            Modifier
                .fillMaxWidth(),
            "让对方知道我正在输入",
            receiveStatus,
            ReceiveStatusListener(activity)
        )
    }

}
