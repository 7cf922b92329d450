/*
 * Renders a full-width text row with the user name as its hint; tapping the row opens the
 * name-change screen.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemTextGo

class EditUserActivityNameItem(private val userName: String) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "昵称",
            hint = userName,
            onClick = remember(userName) { EditUserActivityNameClick(userName) }
        )
    }
}
