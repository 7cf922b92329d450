/*
 * Renders a full-width text row whose hint is the stored birth date string. Tapping the row goes
 * through EditUserActivityBirthDayClick to the view model's birth-date dialog.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemTextGo

class EditUserActivityBirthDayItem(private val brithDay: String, private val activity: EditUserActivity) {
    @Composable
    operator fun invoke() {
        ItemTextGo(
            Modifier.fillMaxWidth(),
            "出生日期",
            hint = brithDay,
            onClick = EditUserActivityBirthDayClick(activity)
        )
    }
}
