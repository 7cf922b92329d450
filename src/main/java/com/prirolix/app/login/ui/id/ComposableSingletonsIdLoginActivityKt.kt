/*
 * Provides the feedback action for the ID login screen: a row-scoped text that calls
 * idLoginFeedbackClick when tapped.
 */
package com.prirolix.app.login.ui.id

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolix.app.login.R

object ComposableSingletonsIdLoginActivityKt {
  /**
   * Padding is applied before clickable, so the 16 dp end gap lies outside the tap area.
   */
  internal val feedbackAction: @Composable() (RowScope.() -> Unit) = {
    Text(modifier = Modifier.padding(end = 16.dp).clickable(onClick = ::idLoginFeedbackClick),
        text = stringResource(R.string.login_feedback))
  }
}
