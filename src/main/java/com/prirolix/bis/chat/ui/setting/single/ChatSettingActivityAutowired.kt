/*
 * ARouter injection: gives ChatSettingActivity its ChatInfo from the serializable "chatInfo" extra
 * of the launching intent.
 */
package com.prirolix.bis.chat.ui.setting.single

import com.alibaba.android.arouter.facade.template.ISyringe
import com.prirolix.bis.tuichat.bean.ChatInfo

class `ChatSettingActivity$$ARouter$$Autowired` : ISyringe {
    /** The chat comes as the extra "chatInfo"; without it, chatInfo keeps its value. */
    override fun inject(target: Any?) {
        val substitute = target as ChatSettingActivity
        // The untyped lookup is deprecated on newer Android, hence the suppression. Anything that
        // is not a ChatInfo leaves the field unchanged.
        @Suppress("DEPRECATION")
        substitute.chatInfo = substitute.intent.getSerializableExtra("chatInfo") as? ChatInfo ?: substitute.chatInfo
    }
}
