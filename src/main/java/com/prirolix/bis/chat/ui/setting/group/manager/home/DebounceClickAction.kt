package com.prirolix.bis.chat.ui.setting.group.manager.home

import android.os.SystemClock

import androidx.compose.runtime.MutableLongState

class DebounceClickAction(
    private val debounceTime: Long,
    private val lastTimeClickedState: MutableLongState,
    private val toLimitPage: () -> Unit
) : () -> Unit {
    // Runs the action only when the previous click lies more than debounceTime ago.
    override fun invoke() {
        // Uptime is monotonic, so changes to the wall clock cannot skip or force a click.
        val currentTime = SystemClock.uptimeMillis()
        val lastTimeClicked = lastTimeClickedState.longValue
        if (currentTime - lastTimeClicked > debounceTime) {
            toLimitPage()
        }
        // This is stored even when a tap is skipped. With debounceTime 500, taps every 400 ms
        // never fire again.
        lastTimeClickedState.longValue = currentTime
    }
}
