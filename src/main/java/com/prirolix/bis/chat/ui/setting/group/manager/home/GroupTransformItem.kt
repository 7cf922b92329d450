/*
 * Draws one full-width ItemTextGo row with a fixed Chinese label and hands toGroupTransformPage to
 * it unchanged as the onClick callback.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirolix.bis.common.ui.ItemTextGo

internal class GroupTransformItem(
    private val toGroupTransformPage: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "群主转让",
            hint = "",
            onClick = toGroupTransformPage
        )
    }
}
