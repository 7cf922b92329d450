/*
 * Wraps the base library's DatePicker, seeding it with the given year, month and day. The picker's
 * result goes to EditUserActivityContentDatePickerCallback, which holds the activity.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.runtime.Composable

class EditUserActivityContentDatePicker(private val year: Int, private val month: Int, private val day: Int, private val activity: EditUserActivity) {
    @Composable
    operator fun invoke() {
        com.prirolix.lib.base.utils.DatePicker(
            year = year,
            month = month,
            day = day,
            callback = EditUserActivityContentDatePickerCallback(activity)
        )
    }
}
