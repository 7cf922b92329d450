/*
 * Provides a composable lambda that draws one Material 3 back icon.
 */
package com.prirolix.bis.tuichat.classicui.widget.input.topbar

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.prirolix.bis.common.R

public val ComposableSingletonsTopBarFragmentKt4: @Composable () -> Unit =  {
    Icon(
        painterResource(
            id = R.drawable
                .common_title_back),
        contentDescription = "back"
    )
}
