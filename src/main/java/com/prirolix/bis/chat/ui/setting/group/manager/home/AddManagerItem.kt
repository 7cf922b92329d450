/*
 * Draws one full-width row through ItemTextGo with a fixed Chinese label, and hands the injected
 * toAddManagerListPage callback to it unchanged as the click handler.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirolix.bis.common.ui.ItemTextGo

internal class AddManagerItem(
    private val toAddManagerListPage: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "群管理员",
            hint = "",
            onClick = toAddManagerListPage
        )
    }
}
