// Plain stand-in for the app's Alipay wrapper: the Alipay SDK and app can't be had here, so no
// payment happens; every order string is answered unpaid.
package com.prirolix.lib.third.pay.alipay

import android.app.Activity
import android.util.Log

object AliPayUtils {
    /** Pays [orderInfo] and hands [callback] whether it was paid: here, never. */
    fun payAliPay(act: Activity, orderInfo: String, callback: (Boolean) -> Unit) {
        Log.d("AliPayUtils", "no Alipay here; order not paid: $orderInfo")
        act.runOnUiThread { callback(false) }
    }
}
