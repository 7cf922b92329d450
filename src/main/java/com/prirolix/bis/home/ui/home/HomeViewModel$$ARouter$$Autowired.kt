/*
 * Injects HomeViewModel's two services: when ARouter calls inject, accountService and loginService
 * are set to the providers it finds for AccountService and LoginService. A target of another type
 * makes the cast throw.
 */
package com.prirolix.bis.home.ui.home

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService
import com.prirolix.api.login.LoginService

/**
 * ARouter自动注入代码
 */
class `HomeViewModel$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as HomeViewModel
        target.accountService = ARouter.getInstance().navigation(AccountService::class.java)
        target.loginService = ARouter.getInstance().navigation(LoginService::class.java)
    }
}
