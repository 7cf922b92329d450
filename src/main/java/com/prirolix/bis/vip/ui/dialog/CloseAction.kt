/*
 * Function object that forwards each invocation to the wrapped close callback.
 */
package com.prirolix.bis.vip.ui.dialog

private class CloseAction(private val close: () -> Unit) : () -> Unit {
    override fun invoke() {

        close()
    }

}
