/*
 * Copies the launching intent's "name" string extra into GeneralActivity.oldBio, leaving the
 * existing value when absent.
 */
package com.prirolix.bis.me.ui.setting.general

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GeneralActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GeneralActivity
        val extras = substitute.intent.extras
        // No extras, a missing key or a null value all fall back to the current oldBio.
        val beanJson: String? = if (extras == null)
            substitute.oldBio
        else
            extras.getString("name", substitute.oldBio)
        substitute.oldBio = beanJson ?: substitute.oldBio
    }
}
