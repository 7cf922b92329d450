/*
 * Sets BindIdViewModel's autowired userService to the AccountService found through ARouter; inject
 * casts its untyped target to BindIdViewModel, so any other target type throws ClassCastException.
 */
package com.prirolix.bis.me.ui.setting.auth

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService

class `BindIdViewModel$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindIdViewModel
        substitute.userService = ARouter.getInstance().navigation(AccountService::class.java)
    }
}
