/*
 * Draws one full-width ItemSwitch for the setting that enables common phrases in private chats,
 * showing the phraseSwitch value fixed when this item was constructed.
 */
package com.prirolix.bis.me.ui.setting.general

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemSwitch

class PhraseSwitchItem(
    private val phraseSwitch: Boolean,
    private val activity: GeneralSettingActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ItemSwitch(
            Modifier
                .fillMaxWidth(),
            "私聊中启用常用语",
            phraseSwitch,
            PhraseSwitchListener(activity)
        )

    }

}
