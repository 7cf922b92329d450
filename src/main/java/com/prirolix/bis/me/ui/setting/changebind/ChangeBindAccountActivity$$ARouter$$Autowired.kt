/*
 * Copies the intent's "ticket" string into ChangeBindAccountActivity.ticket; if the extra is
 * missing, the field keeps the value it already had.
 */
package com.prirolix.bis.me.ui.setting.changebind

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter自动注入代码: the ticket the old phone's check gave.
 */
class `ChangeBindAccountActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as ChangeBindAccountActivity
        substitute.ticket = substitute.intent.getStringExtra("ticket") ?: substitute.ticket
    }
}
