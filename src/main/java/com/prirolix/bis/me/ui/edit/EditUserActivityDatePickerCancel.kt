/*
 * Cancel button for the date dialog: an outlined button with 24 dp side padding and no vertical
 * padding. On click it calls onDismiss through EditUserActivityDatePickerCancelClick.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.ui.WtOutlinedButton

class EditUserActivityDatePickerCancel(private val onDismiss: () -> Unit) {

    @Composable
    operator fun invoke() {
        WtOutlinedButton(
            text = "取消",
            contentPadding = PaddingValues(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = 0.dp
            ),
            callback = remember(onDismiss) { EditUserActivityDatePickerCancelClick(onDismiss) }
        )
    }
}
