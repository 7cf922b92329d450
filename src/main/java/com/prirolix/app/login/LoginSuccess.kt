/*
 * Finishes every kind of login in a fixed order, each step relying on the ones before it.
 */
package com.prirolix.app.login

import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.login.LoginService
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router

/**
 * After the server accepted a login, as a start with a stored login does: stores the user, logs
 * into IM, tells the login screens to close and opens home (or the profile form while the profile
 * is not filled in).
 */
suspend fun loginSuccess(user: LoginUser) {
    router().navigation(AccountService::class.java).user = user
    // A refused IM login throws here. The user then stays stored, but no events fire and no screen
    // opens.
    router().navigation(LoginService::class.java).imLogin(user.wtId, user.imToken)
    // Login screens such as IdLoginActivity collect this event and finish.
    FlowBus.emit("login_success", Unit)
    FlowBus.emit("Home-toHome", "toHome")
    router().build(if (user.isInfoFilled) "/home/HomeActivity" else "/account/fillAccountInfo").navigation()
}
