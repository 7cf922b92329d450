/*
 * Builds the phone input screen's top bar. topBar places an empty title and a feedback action in a
 * centered app bar with a transparent container. Tapping the action navigates through router() to
 * /settings/contactFeedback.
 */
package com.prirolix.app.login.ui.phone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolix.app.login.R
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.inputHint

object ComposableSingletonsInputPhoneComposeKt {
  /**
   * Renders nothing, so the bar's required title slot stays blank.
   */
  internal val emptyTitle: @Composable() () -> Unit = {
  }

  /**
   * Uses inputHint restyled to 14 sp, and padding before clickable keeps the 16 dp end gap
   * untappable.
   */
  internal val feedbackAction: @Composable() (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.login_feedback),
        style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp),
        modifier = Modifier.padding(end = 16.dp).clickable(onClick = {
        router().build("/settings/contactFeedback").navigation()
      }))
  }

  /**
   * The transparent container lets the screen's background show through the bar.
   */
  internal val topBar: @Composable() () -> Unit = {
    CenterAlignedTopAppBar(title = emptyTitle, actions = feedbackAction, colors =
        TopAppBarDefaults.centerAlignedTopAppBarColors().copy(containerColor =
        Color.Transparent))
  }
}
