/*
 * Shared function object whose invocation does nothing, for callers needing a callback.
 */
package com.prirolix.bis.me.ui.help

object AboutActivityNoOpAction : () -> Unit{
    override fun invoke() {
        /* 无操作 */
    }
}
