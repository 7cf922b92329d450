/*
 * A single shared function object that Compose navigation can take as a pop-enter transition; it
 * ignores the scope and always returns EnterTransition.None, so the page shows at once.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Same result as NavEnterNone: no enter animation, the scope argument unused.
 */
internal object NavPopEnterNone: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}
