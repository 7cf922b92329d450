/*
 * Internal function object whose invoke body is empty, so calling it does nothing.
 */
package com.prirolix.bis.me.compose

internal object UserTitleViewKtLevelPrev5: () -> Unit  {
    override fun invoke() {
    }
}
