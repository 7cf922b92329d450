/*
 * Performs router field injection for UserReportViewmodel: inject casts its target to that class,
 * so any other object throws, and sets accountService from the router's AccountService lookup.
 */
package com.prirolix.bis.account.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService

class `UserReportViewmodel$$ARouter$$Autowired`: ISyringe{

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetTest: UserReportViewmodel = target as UserReportViewmodel
        targetTest.accountService = ARouter.getInstance().navigation(AccountService::class.java)
    }
}
