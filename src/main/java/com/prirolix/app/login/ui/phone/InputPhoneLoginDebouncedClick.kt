/*
 * Debounces a login callback by comparing uptime milliseconds against a timestamp held in a shared
 * MutableLongState.
 */
package com.prirolix.app.login.ui.phone

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState

class InputPhoneLoginDebouncedClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val onClickLogin: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        // Clicks within debounceTime of the previous click are ignored
        if (now - lastTimeClicked.longValue > debounceTime) {
            onClickLogin.invoke()
        }
        // The timestamp updates even for dropped clicks, so with a 500 ms debounce, taps 400 ms
        // apart keep being ignored.
        lastTimeClicked.longValue = now
    }
}
