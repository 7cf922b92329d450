/*
 * Fills ContactsViewModel's accountService when inject is called, looking up AccountService
 * through ARouter.
 */
package com.prirolix.bis.contacts.ui.list

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService

/**
 * ARouter自动注入代码
 */
class `ContactsViewModel$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        // The cast fails for anything other than a ContactsViewModel, null included.
        target as ContactsViewModel
        // A new lookup runs on every inject call.
        target.accountService = ARouter.getInstance().navigation(AccountService::class.java)
    }
}
