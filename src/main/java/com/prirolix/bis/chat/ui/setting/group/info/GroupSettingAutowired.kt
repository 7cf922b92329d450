/*
 * ARouter injectors for two group pages. The group chat settings page gets its ChatInfo from a
 * serializable extra. The avatar page gets the group id and the current avatar URL. Each keeps a
 * field's existing value when its extra is missing.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import com.alibaba.android.arouter.facade.template.ISyringe
import com.prirolix.bis.tuichat.bean.ChatInfo

class `GroupChatSettingActivity$$ARouter$$Autowired` : ISyringe {
    /** The group comes as the extra "chatInfo"; without it, chatInfo keeps its value. */
    override fun inject(target: Any?) {
        val substitute = target as GroupChatSettingActivity
        // The untyped getSerializableExtra is deprecated on newer Android, hence the suppression.
        // An extra that is not a ChatInfo also leaves the field unchanged.
        @Suppress("DEPRECATION")
        substitute.chatInfo = substitute.intent.getSerializableExtra("chatInfo") as? ChatInfo ?: substitute.chatInfo
    }
}

class `GroupAvatarActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as GroupAvatarActivity
        // With no extras bundle at all, both fields keep their values.
        val extras = substitute.intent.extras ?: return
        substitute.groupId = extras.getString("groupId", substitute.groupId)
        substitute.originGroupAvatar = extras.getString("originGroupAvatar", substitute.originGroupAvatar)
    }
}
