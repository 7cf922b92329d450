/*
 * Holds three Composable lazy-list item bodies as fields of one object, so each caller reuses the
 * same lambda instance. All three draw an identical divider.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Transparent 12dp spacers placed between the sections of the group manager list.
object `ComposableSingletons$GroupManagerActivityKt` {

    /**
     * Same body as lambda_2 and lambda_3. The transparent color makes the divider act only as
     * vertical space.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(thickness = 12.dp, color = Color.Transparent)
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(thickness = 12.dp, color = Color.Transparent)
    }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(thickness = 12.dp, color = Color.Transparent)
    }
}
