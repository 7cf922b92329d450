/*
 * Routes to the forgot-password screen; as a () -> Unit object it doubles as a click handler.
 */
package com.prirolix.app.login.ui.password

import com.prirolix.lib.base.extension.router

/**
 * forgot password
 * 忘记密码
 */
object ForgotPasswordNavigation : () -> Unit {
    override fun invoke() {
        router().build("/login/PasswordForgotActivity").navigation()
    }

}
