/*
 * Defines the password screen's feedback text as a row-scoped composable that hands 500 ms and
 * loginPasswordFeedbackClick to debounceClickable.
 */
package com.prirolix.app.login.ui.password

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolix.app.login.R
import com.prirolix.bis.common.utils.debounceClickable

/**
 * loginPasswordFeedbackClick is passed as a value rather than a function reference, so it must be
 * a property of function type.
 */
val loginPasswordFeedbackText: @Composable() (RowScope.() -> Unit) = {
  Text(
     text = stringResource(R.string.login_feedback), modifier = Modifier
      .padding(end = 16.dp)
      .debounceClickable(500L, onClick = loginPasswordFeedbackClick)
   )
}
