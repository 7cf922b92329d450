/*
 * Function object that calls toWebView on the privacy policy label, passing
 * WebUrlConfig.userPrivacyUrl.
 */
package com.prirolix.bis.me.ui.help

import com.prirolix.api.common.toWebView
import com.prirolix.api.config.WebUrlConfig

object AboutActivityPrivacyAction : () -> Unit {
    override fun invoke() {
        "隐私政策".toWebView(WebUrlConfig.userPrivacyUrl)
    }
}
