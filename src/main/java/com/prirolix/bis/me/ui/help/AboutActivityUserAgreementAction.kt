/*
 * Function object that calls toWebView on the user agreement label, passing
 * WebUrlConfig.userAgreementUrl.
 */
package com.prirolix.bis.me.ui.help

import com.prirolix.api.common.toWebView
import com.prirolix.api.config.WebUrlConfig

object AboutActivityUserAgreementAction : () -> Unit {
    override fun invoke() {
        "用户协议".toWebView(WebUrlConfig.userAgreementUrl)
    }
}
