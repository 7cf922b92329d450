/*
 * Index callback that stores the chosen payment index on the view model through setSelectPayment.
 */
package com.prirolix.bis.vip.ui.dialog

internal class PaymentSelectOnChange(private val viewmodel: SelectByVipViewModel) :
    (Int) -> Unit {
    override fun invoke(index: Int) {

        viewmodel.setSelectPayment(index)
    }

}
