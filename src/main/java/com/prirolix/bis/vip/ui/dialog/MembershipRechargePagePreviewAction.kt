/*
 * Singleton no-argument action whose invoke body is empty, so calling it does nothing.
 */
package com.prirolix.bis.vip.ui.dialog

private object MembershipRechargePagePreviewAction : () -> Unit {
    override fun invoke() {

    }

}
