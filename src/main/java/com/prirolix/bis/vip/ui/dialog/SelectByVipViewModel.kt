/*
 * Holds the VIP purchase dialog's state as read-only Compose State: the selected plan and payment
 * indices, the agreement checkbox and the privacy-dialog visibility. Selection callbacks write
 * indices through setPlan and setSelectPayment, and callers pass indices to callPlay. callPlay
 * looks up the commodity in orderLst, requests an order from VipRepo and launches Alipay or WeChat
 * payment. initOrderList must fill orderLst before callPlay can find anything, and isPaying stops
 * a second call from starting while one is underway.
 */
package com.prirolix.bis.vip.ui.dialog

import android.app.Activity
import android.app.Application

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.hjq.toast.Toaster
import com.prirolix.api.common.toWebView
import com.prirolix.api.config.WebUrlConfig
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.vip.repo.ReqOrder
import com.prirolix.bis.vip.repo.VipRepo
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.lib.third.pay.alipay.AliPayUtils
import com.prirolix.lib.third.pay.wx.WXPayData
import com.prirolix.lib.third.pay.wx.WxPayUtils

import kotlinx.coroutines.launch

class SelectByVipViewModel(app:Application) : BaseBisViewModel(app) {

    /**
     * callPlay looks up commodityTypeIndex in this list.
     */
    private val orderLst = mutableListOf<CommodityVo>()


    /**
     * Set when callPlay starts. The WeChat branch clears it after the launch attempt, and the
     * Alipay branch passes this view model to AliPayFinished.
     */
    var isPaying = false

    //用于存储当前选中的索引值
    private val _selectedPlan: MutableState<Int> = mutableIntStateOf(0)
    private val _selectedPayment: MutableIntState = mutableIntStateOf(0)

    // 公开访问属性，返回只读状态
    val selectedPlan: State<Int> get() = _selectedPlan
    val selectedPayment: State<Int> get() = _selectedPayment

    private val _privateProtocol = mutableStateOf(false)
    val privateProtocol: State<Boolean> get() = _privateProtocol

    private val _showPrivacyDialog = mutableStateOf(false)
    val showPrivacyDialog: State<Boolean> get() = _showPrivacyDialog

    fun initOrderList(list: List<CommodityVo>) {
        // Clearing first makes each call replace the list rather than append to it.
        orderLst.clear()
        orderLst.addAll(list)
    }



    /**
     * Agreeing in the privacy dialog both ticks the agreement and dismisses the dialog.
     */
    fun onClickAgree() {
        _privateProtocol.value = true
        _showPrivacyDialog.value = false
    }

    fun onClickUserLicense() {
            toWebView("会员协议", WebUrlConfig.rechargeAgreement)
    }

    fun setShowPrivacyDialog(b: Boolean) {
        _showPrivacyDialog.value = b
    }

    fun checked(it: Boolean) {
        _privateProtocol.value = it
    }

    fun callPlay(paymentType: Int,commodityTypeIndex:Int,act:Activity,close:()->Unit) {
        if(isPaying) return
        isPaying = true
        val currentType = orderLst.getOrNull(commodityTypeIndex)
        // An index outside orderLst yields null, so no order is made.
        currentType?.let {
            val ro = ReqOrder(currentType.id, currentType.commodityType, (paymentType+1).toString(), currentType.flashSalesGold)
            vmScope.launch {
                // Adding one to the zero-based paymentType picks the branch: 0 becomes 1 for
                // Alipay, and 1 becomes 2, handled by the WeChat branch.
                when((paymentType+1)){
                    1->{
                        // Each branch sets payType explicitly before sending the order.
                        ro.payType = "2"
                        val info = VipRepo.recharge(ro)
                        AliPayUtils.payAliPay(act, info.zfb, AliPayFinished(this@SelectByVipViewModel))
                    }
                    else->{
                        ro.payType = "1"
                        val info = VipRepo.recharge(ro)
                        val wxPayData = WXPayData(
                            info.timestamp,
                            info.packAge,
                            info.packAge,
                            info.appId,
                            info.paySign,
                            info.partnerId,
                            info.prepayId,
                            info.noncestr
                        )
                        val result = WxPayUtils.startWxPay(act,wxPayData)
                        // If startWxPay reports failure, a toast is shown and close() dismisses
                        // the dialog.
                        if(!result){
                            Toaster.show("拉起微信支付失败")
                            close()
                        }
                        // Cleared whether or not the launch succeeded, so the user can try again.
                        isPaying = false
                    }

                }
            }
        }
    }

    fun setPlan(index: Int) {
        _selectedPlan.value = index
    }

    fun setSelectPayment(index: Int) {
        _selectedPayment.value = index
    }
}
