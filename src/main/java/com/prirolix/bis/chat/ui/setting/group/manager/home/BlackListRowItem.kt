/*
 * Draws one full-width ItemTextGo row with a fixed Chinese label and passes toBlackList through as
 * its onClick; BlackListItem uses the same label and wiring.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirolix.bis.common.ui.ItemTextGo

internal class BlackListRowItem(
    private val toBlackList: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "群黑名单",
            hint = "",
            onClick = toBlackList
        )
    }
}
