/*
 * Enter-transition function for navigation destinations that always returns EnterTransition.None,
 * so screens appear without animation. Being an object, it is one shared instance.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object NavEnterNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}
