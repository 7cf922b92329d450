/*
 * Field injector for BootViewModel, reached through router().inject. It looks up the
 * AccountService and LoginService providers by class and assigns them to the target's fields,
 * which stay null when lookup finds nothing.
 */
package com.prirolix.bis.home.ui.boot

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService
import com.prirolix.api.login.LoginService

class `BootViewModel$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target, or one of another type, makes this cast throw.
        target as BootViewModel
        target.accountService = ARouter.getInstance().navigation(AccountService::class.java)
        target.loginService = ARouter.getInstance().navigation(LoginService::class.java)
    }
}
