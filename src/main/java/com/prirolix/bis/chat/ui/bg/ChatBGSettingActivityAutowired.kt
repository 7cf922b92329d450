/*
 * ARouter injection: copies the chat id and chat type from the launching intent's extras into
 * ChatBGSettingActivity, keeping each field's value when its extra is missing.
 */
package com.prirolix.bis.chat.ui.bg

import com.alibaba.android.arouter.facade.template.ISyringe

class `ChatBGSettingActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as ChatBGSettingActivity
        val extras = substitute.intent.extras ?: return
        substitute.id = extras.getString("id", substitute.id)
        // A null type falls back to 1 before it serves as the default.
        substitute.type = extras.getInt("type", substitute.type ?: 1)
    }
}
