/*
 * Assigns BootActivity's @Autowired field. inject looks up the AccountService provider through
 * ARouter navigation and assigns it to the target.
 */
package com.prirolix.bis.home.ui.boot

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService

/**
 * ARouter自动注入代码
 */
class `BootActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than a
        // BootActivity.
        val substitute = target as BootActivity
        substitute.accountService = ARouter.getInstance().navigation(AccountService::class.java)
    }
}
