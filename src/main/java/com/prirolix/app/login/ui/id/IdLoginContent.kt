/*
 * Bundles the ID login screen's values and callbacks into a composable function object. Invoking
 * it lays out the privacy dialog and a Scaffold holding the title bar and form built in
 * IdLoginActivity.kt.
 */
package com.prirolix.app.login.ui.id

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prirolix.app.login.compose.PrivacyDialog

/**
 * All values are fixed at construction, so a new instance must be created to show changed id,
 * password or check state.
 */
internal class IdLoginContent(
  val isShowDialog: Boolean,
  val onClickDisagree: () -> Unit,
  val onClickAgree: () -> Unit,
  val activity: IdLoginActivity,
  val id: String,
  val onChangeId: (String) -> Unit,
  val password: String,
  val isCheck: Boolean,
  val onChangeCheck: (Boolean) -> Unit,
  val isEnable: Boolean,
  val onChangePwd: (String) -> Unit,
  val onLogin: () -> Unit,

  ): @Composable () -> Unit
{
  // Because the class is a function type, an instance is called like a composable lambda, as
  // IdLoginActivity does with ().
  @Composable
  override fun invoke() {
    // Fills the screen and anchors its children at the top start.
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopStart
    ) {
      // Box children draw in declaration order, so the Scaffold below is drawn over anything
      // PrivacyDialog places in this layout.
      PrivacyDialog(
        isShowDialog = isShowDialog,
        onClickDisagree = onClickDisagree,
        onClickAgree = onClickAgree,
      )

      // The form lambda receives the Scaffold's inner padding, so its fields clear the title bar.
      Scaffold(
        topBar = IdLoginTopBar(activity),
        content = IdLoginForm(
          id,
          onChangeId,
          password,
          isCheck,
          onChangeCheck,
          isEnable,
          activity,
          onChangePwd,
          onLogin,
        )
      )
    }
  }
}
