/*
 * Page addresses under the server's /h5 path. They are fixed from BASE_URL when this object is
 * first used, and both getters return those same strings.
 */
package com.prirolix.api.config

object WebUrlConfig {
    @JvmField
    val userAgreementUrl = AppConfig.BASE_URL + "/h5/userAgreement.html"

    @JvmField
    val userPrivacyUrl = AppConfig.BASE_URL + "/h5/userPrivacy.html"

    @JvmField
    val rechargeAgreement = AppConfig.BASE_URL + "/h5/rechargeAgreement.html"

    fun getUserAgreementUrl() = userAgreementUrl

    fun getUserPrivacyUrl() = userPrivacyUrl
}
