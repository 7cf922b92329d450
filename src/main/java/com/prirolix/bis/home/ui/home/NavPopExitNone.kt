/*
 * A single shared function object that Compose navigation can take as a pop-exit transition; it
 * ignores the scope and always returns ExitTransition.None, so the page leaves at once.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Same result as NavExitNone: no exit animation, the scope argument unused.
 */
internal object NavPopExitNone: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
