/*
 * Turns click callbacks into debounced ones. debounceClick keeps the time of the last accepted tap
 * in remembered state and wraps the callback in InputPhoneLoginDebouncedClick. debounceClickable
 * puts that wrapper behind a clickable modifier, with or without a ripple.
 */
package com.prirolix.bis.common.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.prirolix.app.login.ui.phone.InputPhoneLoginDebouncedClick

/** Taps closer together than this, in ms, count once. */
const val DEBOUNCE_TIME = 500L

/** [onClick] behind a debounce: a tap within [time] ms of the one before is dropped. */
@Composable
fun debounceClick(time: Long = DEBOUNCE_TIME, onClick: () -> Unit): () -> Unit {
    // The last-tap state is remembered without keys, so it survives a change of time or onClick. A
    // tap just after such a change is still measured against the earlier one.
    val lastTimeClicked = remember { mutableLongStateOf(-time) }
    // The wrapper is rebuilt only when time or onClick changes. A new lambda on each recomposition
    // gives a new wrapper each time, but all of them share the same last-tap state.
    return remember(time, onClick) { InputPhoneLoginDebouncedClick(time, lastTimeClicked, onClick) }
}

/**
 * Lets a lambda be debounced in place, as in onClick.debounceClick().
 */
@Composable
fun (() -> Unit).debounceClick(time: Long = DEBOUNCE_TIME): () -> Unit = debounceClick(time, this)

/** A click on the element, debounced as [debounceClick]; [showRipple] false shows no ripple. */
fun Modifier.debounceClickable(time: Long = DEBOUNCE_TIME, showRipple: Boolean = true, onClick: () -> Unit): Modifier =
    composed {
        // composed gives each element its own remembered last-tap state, so two elements using
        // this modifier do not debounce each other.
        val click = debounceClick(time, onClick)
        // With showRipple false, a remembered interaction source and a null indication keep the
        // click but draw no ripple.
        if (showRipple) clickable(onClick = click)
        else clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = click)
    }
