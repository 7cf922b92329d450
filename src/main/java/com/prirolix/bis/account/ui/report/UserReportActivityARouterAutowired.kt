/*
 * Copies the "wtId" intent extra of a UserReportActivity into its userId when ARouter calls inject
 * with that activity; any other target fails the cast.
 */
package com.prirolix.bis.account.ui.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `UserReportActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as UserReportActivity
        // If extras exist but lack "wtId", getString returns the current userId, so the field
        // stays unchanged.
        substitute.userId =
            if (substitute.intent.extras == null) substitute.userId else substitute.intent.extras!!
                .getString("wtId", substitute.userId)
    }
}
