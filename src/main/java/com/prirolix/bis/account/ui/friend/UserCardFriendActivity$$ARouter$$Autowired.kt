/*
 * Copies the card's launch extras onto the fields of UserCardFriendActivity when the router
 * injects it.
 */
package com.prirolix.bis.account.ui.friend

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter自动注入代码: the card's extras, each kept at its field's value when absent.
 */
class `UserCardFriendActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UserCardFriendActivity
        // With no extras bundle, every field is left untouched.
        val extras = substitute.intent.extras ?: return
        substitute.friendWtId = extras.getString("friendWtId", substitute.friendWtId)
        substitute.showFrom = extras.getBoolean("showFrom", substitute.showFrom)
        // A null from counts as 0 here, so a missing extra still sets it to 0.
        substitute.from = extras.getInt("from", substitute.from ?: 0)
    }
}
