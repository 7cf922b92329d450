/*
 * Exposes a composable RowScope lambda with an empty body, so it draws nothing.
 */
package com.prirolix.bis.tuichat.classicui.widget.input.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public val ComposableSingletonsTopBarFragmentKt2: @Composable RowScope.() -> Unit = {  }
