/*
 * Two row-content lambdas showing the agree and disagree labels, with the text read from string
 * resources when they compose. Held as object fields, each is one shared instance. Agree uses the
 * tertiary text style and disagree the primary one.
 */
package com.prirolix.bis.home.ui.boot

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.prirolix.bis.home.R
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.tertiary

object ComposableSingletonsBootActivityKt {
    internal val agreeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.app_agree),
            style = MaterialTheme.typography.tertiary
        )
    }

    internal val disagreeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.app_privacy_disagree),
            style = MaterialTheme.typography.primary
        )
    }
}
