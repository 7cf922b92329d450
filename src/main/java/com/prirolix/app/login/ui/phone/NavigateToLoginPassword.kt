/*
 * A callable object that uses the app router to navigate to the /login/LoginPasswordActivity
 * route.
 */
package com.prirolix.app.login.ui.phone

import com.prirolix.lib.base.extension.router

internal object NavigateToLoginPassword : () -> Unit {

    override fun invoke() {
        router().build("/login/LoginPasswordActivity").navigation()
    }
}
