/*
 * Confirm button for the date dialog: a text button whose click passes onDateSelected, which takes
 * the date as a Long, the DatePickerState and onDismiss to EditUserActivityDatePickerConfirmClick.
 * The state is the same kind the picker body draws on, so the button can act on the current
 * selection.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.lib.base.ui.theme.btnText

class EditUserActivityDatePickerConfirm(
    private val onDateSelected: (Long) -> Unit,
    private val datePickerState: DatePickerState,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Starts from the theme's btnText style and overrides only the colour, to white, and the
        // weight, to W400.
        val specialStyle = MaterialTheme.typography.btnText.copy(
            color = Color.White,
            fontWeight = FontWeight.W400
        )
        TextButton(
            text = "确定",
            style = specialStyle,
            onClick = remember(onDateSelected, datePickerState, onDismiss) {
                EditUserActivityDatePickerConfirmClick(onDateSelected, datePickerState, onDismiss)
            }
        )
    }
}
