/*
 * Renders a full-width text row with the current gender as its hint. Tapping the row goes through
 * EditUserActivityGenderClick to the view model's gender dialog.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemTextGo

class EditUserActivityGenderItem(private val gender: String, private val activity: EditUserActivity) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "性别",
            hint = gender,
            onClick = EditUserActivityGenderClick(activity)
        )
    }
}
