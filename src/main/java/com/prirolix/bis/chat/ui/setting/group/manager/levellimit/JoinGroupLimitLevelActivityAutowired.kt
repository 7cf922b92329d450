/*
 * ARouter injection: copies the starting level and the group id from the intent extras into
 * JoinGroupLimitLevelActivity. A field keeps its value when its key is missing, and both keep
 * theirs when there are no extras.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.levellimit

import com.alibaba.android.arouter.facade.template.ISyringe

class `JoinGroupLimitLevelActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as JoinGroupLimitLevelActivity
        val extras = substitute.intent.extras ?: return
        substitute.originLimitLevel = extras.getInt("originLimitLevel", substitute.originLimitLevel)
        substitute.groupId = extras.getString("groupId", substitute.groupId)
    }
}
