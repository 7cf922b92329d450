/*
 * Exit-transition function for navigation destinations that always returns ExitTransition.None, so
 * screens leave without animation. Being an object, it is one shared instance.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object NavExitNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
