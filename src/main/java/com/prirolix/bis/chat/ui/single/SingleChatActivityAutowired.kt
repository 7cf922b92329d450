/*
 * When router().inject is called, copies the intent extras id, type, name and face into
 * SingleChatActivity's id, type, name and faceUrl fields. Each read falls back to the field's
 * current value, so a missing extra, or a missing extras bundle, leaves the default in place.
 */
package com.prirolix.bis.chat.ui.single

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SingleChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        val substitute = target as SingleChatActivity
                substitute.id = substitute.getIntent().getExtras()?.getString("id", substitute.id)?:substitute.id;
                substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
                substitute.name = substitute.getIntent().getExtras()?.getString("name", substitute.name)?:substitute.name;
                // The avatar is read from the extra named "face", not "faceUrl".
                substitute.faceUrl = substitute.getIntent().getExtras()?.getString("face", substitute.faceUrl)?:substitute.faceUrl;
    }
}
