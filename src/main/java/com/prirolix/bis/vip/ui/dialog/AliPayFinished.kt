package com.prirolix.bis.vip.ui.dialog

/**
 * Alipay's answer to a payment: whatever it says, the payment is over, so another may start.
 */
class AliPayFinished(private val viewModel: SelectByVipViewModel) : (Boolean) -> Unit {
    override fun invoke(paid: Boolean) {
        viewModel.isPaying = false
    }
}
