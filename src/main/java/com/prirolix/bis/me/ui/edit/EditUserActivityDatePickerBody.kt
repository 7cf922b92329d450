/*
 * Column-scoped dialog body that draws the Material 3 DatePicker on the caller's DatePickerState,
 * so the selection lives in that shared state object.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

class EditUserActivityDatePickerBody(
    private val datePickerState: DatePickerState
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DatePicker(state = datePickerState)
    }
}
