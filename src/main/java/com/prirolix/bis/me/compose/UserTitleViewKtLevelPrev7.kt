/*
 * Another internal no-op function object; invoking it runs an empty body.
 */
package com.prirolix.bis.me.compose

internal object UserTitleViewKtLevelPrev7: () -> Unit {
    override fun invoke() {

    }
}
