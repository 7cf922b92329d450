/*
 * ARouter injection: fills GroupWelcomeLanguageActivity's group id, current welcome text and edit
 * flag from the intent extras. Each field keeps its value when its extra is missing, and all of
 * them do when there are no extras.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.welcome

import com.alibaba.android.arouter.facade.template.ISyringe

class `GroupWelcomeLanguageActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as GroupWelcomeLanguageActivity
        val extras = substitute.intent.extras ?: return
        substitute.groupId = extras.getString("groupId", substitute.groupId)
        substitute.oldLanguage = extras.getString("oldLanguage", substitute.oldLanguage)
        substitute.canEdit = extras.getBoolean("canEdit", substitute.canEdit)
    }
}
