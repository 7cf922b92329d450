/*
 * Compose lazy-list item that renders PaymentSelection with the current payment index read from
 * State. Its PaymentSelectOnChange callback writes each new pick back to the view model.
 */
package com.prirolix.bis.vip.ui.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class PaymentSelectionItem(
    private val viewmodel: SelectByVipViewModel,
    private val selectedPayment: State<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PaymentSelection(
            PaymentSelectOnChange(viewmodel),
            selectedPayment.value
        )
    }
}
