/*
 * Fills NotifyViewModel's injected fields: inject casts the target and asks ARouter for a
 * LoginService, storing it in loginService.
 */
package com.prirolix.bis.me.ui.setting.notify

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.login.LoginService

class `NotifyViewModel$$ARouter$$Autowired`: ISyringe {
    
    private lateinit var serializationService: SerializationService


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a NotifyViewModel.
        val substitute = target as NotifyViewModel
        
        substitute.loginService = ARouter.getInstance().navigation(LoginService::class.java)
        
    }
}
