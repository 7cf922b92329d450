/*
 * Sets MemberListViewModel.accountService to the provider ARouter finds for AccountService when it
 * injects the view model; a target of another type makes the cast throw.
 */
package com.prirolix.bis.me.ui.setting.limit

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService

/**
 * ARouter自动注入代码
 */
class `MemberListViewModel$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as MemberListViewModel
        target.accountService = ARouter.getInstance().navigation(AccountService::class.java)
    }
}
