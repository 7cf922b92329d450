/*
 * Copies the "ID" and "KEY" string extras from the activity's intent into its public fields.
 */
package com.prirolix.bis.message.ui.search

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchSubActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as SearchSubActivity

        val bundle: Bundle? = activity.intent.extras

        // A missing bundle or a missing key keeps the field's current value instead of null.
        activity.id = bundle?.getString("ID", activity.id) ?: activity.id
        activity.key = bundle?.getString("KEY", activity.key) ?: activity.key
    }
}
