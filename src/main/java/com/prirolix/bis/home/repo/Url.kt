/*
 * Endpoint addresses for the home module. The config address can be overridden by the
 * app.config.url system property, and the rest are built from AppConfig.BASE_URL when Url is first
 * used.
 */
package com.prirolix.bis.home.repo

import com.prirolix.api.config.AppConfig

object Url {
    val BASE_URL_CONFIG_URL: String = System.getProperty("app.config.url", "https://config.example/dispatch/raw/master/main.json")
    private val baseUrl = AppConfig.BASE_URL
    val QR_SCAN = baseUrl + "/user/genQrCode/scan"
    /**
     * A bare path that HomeRepo.checkBaseUrl appends to whichever base address it is testing.
     */
    val VERIFY_URL = "/user/version/serviceVerify"
    val USER_INFO = baseUrl + "/user/info"
    val USER_CONFIG = baseUrl + "/user/config"
    val IM_TOKEN = baseUrl + "/user/imToken"
}
