/*
 * Wraps the VIP center's dialogs in an object usable wherever a composable lambda is expected,
 * composing the plan picker and then the privacy prompt on each invocation.
 */
package com.prirolix.bis.vip.ui.vipcenter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.bis.vip.ui.dialog.PrivacyDialog
import com.prirolix.bis.vip.ui.dialog.VipSelectDialog

internal class VipCenterActivityDialogs(
    private val commodityVo: List<CommodityVo>,
    private val mShowVipDialog: State<Boolean>,
    private val activity: VipCenterActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VipSelectDialog(
            commodityLis = commodityVo,
            isShow = mShowVipDialog.value
        ) {
            // State is read-only here, so dismissal goes through the activity's view model.
            activity.mViewModel.dismissVipDialog()
        }
        PrivacyDialog()
    }
}
