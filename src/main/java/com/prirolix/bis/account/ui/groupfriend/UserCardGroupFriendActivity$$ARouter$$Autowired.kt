/*
 * Fills the launch fields of UserCardGroupFriendActivity from the intent it was opened with,
 * before the activity uses them.
 */
package com.prirolix.bis.account.ui.groupfriend

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter自动注入代码: the card's extras, each kept at its field's value when absent.
 */
class `UserCardGroupFriendActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        // The cast throws ClassCastException when the target is not that activity.
        val substitute = target as UserCardGroupFriendActivity
        // Without extras, the method returns before touching any field.
        val extras = substitute.intent.extras ?: return
        substitute.userId = extras.getString("userId", substitute.userId)
        substitute.isSecurity = extras.getBoolean("isSecurity", substitute.isSecurity)
        substitute.selfIdentity = extras.getInt("selfIdentity", substitute.selfIdentity)
        substitute.from = extras.getInt("from", substitute.from)
        substitute.groupNumber = extras.getString("groupNumber", substitute.groupNumber)
    }
}
