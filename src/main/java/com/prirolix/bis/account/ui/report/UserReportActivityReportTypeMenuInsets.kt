/*
 * Supplies the navigation-bar window insets for the report-type menu.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable

/**
 * A composable lambda, so the insets are read during composition.
 */
private val reportTypeMenuInsets: @Composable () -> WindowInsets = {
    WindowInsets.navigationBars
}
