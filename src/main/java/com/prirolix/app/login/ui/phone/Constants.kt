/*
 * Holds the phone login status codes as compile-time integer constants.
 */
package com.prirolix.app.login.ui.phone

/**
 * Success, cancel, failure and in-progress each have one value.
 */
object Constants {
    /**
     * 预取号成功
     */
    const val CODE_PRE_GET_SUCCESS = 7000

    /**
     * 登录成功
     */
    const val CODE_LOGIN_SUCCESS = 6000

    /**
     * 登录取消
     */
    const val CODE_LOGIN_CANCELD = 6002

    /**
     * 请求失败
     */
    const val CODE_FAILED = 7001

    /**
     * 请求中
     */
    const val CODE_REQUESTING = 7002

}
