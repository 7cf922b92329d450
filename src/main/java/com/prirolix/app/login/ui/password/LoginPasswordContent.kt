/*
 * Renders the password login screen: invoke reads the three observed states, passes their values
 * and view-model method references to the activity's Content, then emits Loading driven by the
 * load flag.
 */
package com.prirolix.app.login.ui.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.prirolix.bis.common.ui.Loading

internal class LoginPasswordContent(
    private val activity: LoginPasswordActivity,
    private val data: State<PasswordLoginData>,
    private val showDialog: State<Boolean>,
    private val load: State<Boolean>,
) {

    @Composable
    operator fun invoke() {

        // Reading data.value inside the composable makes this call recompose whenever the login
        // data changes.
        val d = data.value
        val phone = d.phone
        val password = d.password
        val privacy = d.isSelectPrivacy
        val canSubmitLogin = d.isEnableLoginBtn
        val showPrivacyDialog = showDialog.value

        activity.Content(
            phone = phone,
            password = password,
            privacy = privacy,
            canLogin = canSubmitLogin,
            showPrivacyDialog = showPrivacyDialog,
            onValueChange = activity.vm::onValueChange,
            onClearText = activity.vm::onClearText,
            onSelectPrivacy = activity.vm::onSelectPrivacy,
            onClickShowPrivacyDialog = activity.vm::showPrivacyDialog,
            onClickDisagree = activity.vm::onClickDisagree,
            onClickAgree = activity.vm::onClickAgree,
        )

        // Loading is emitted after Content, so it comes later in the composition than the form.
        Loading(load.value)
    }
}
