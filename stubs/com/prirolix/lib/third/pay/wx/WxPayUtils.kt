// Plain stand-in for the app's WeChat Pay wrapper: WeChat and its SDK can't be had here, so a
// payment can't be started and nothing is paid.
package com.prirolix.lib.third.pay.wx

import android.app.Activity
import android.util.Log

/** WeChat Pay's request: what the server's order gives. */
data class WXPayData(
    val timestamp: String,
    val packageValue: String,
    val packAge: String,
    val appId: String,
    val sign: String,
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
)

object WxPayUtils {
    /** Starts WeChat Pay for [data]; false when WeChat can't be started, as here. */
    fun startWxPay(act: Activity, data: WXPayData): Boolean {
        Log.d("WxPayUtils", "no WeChat here; prepay ${data.prepayId} not paid")
        return false
    }
}
