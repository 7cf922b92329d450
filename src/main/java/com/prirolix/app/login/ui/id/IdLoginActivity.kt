/*
 * Shows the login by ID and password. The activity feeds the view model's state into an
 * IdLoginContent, which lays out the privacy dialog, the title bar and the form built by the
 * functions here. Typing and ticking go back to the view model through updateLoginPsw, and the
 * login button calls switchLoginIn. The screen closes itself when the login_success event arrives.
 */
package com.prirolix.app.login.ui.id

import android.app.Application
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.prirolix.app.login.R
import com.prirolix.app.login.compose.PrivateCompose
import com.prirolix.app.login.repo.LoginRepo
import com.prirolix.app.login.ui.password.LoginViewModel
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.common.ui.UICommonTitleBar
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Login with the user's ID and password. */
class IdLoginViewModel(application: Application) : LoginViewModel(application) {
    /**
     * Sends the account typed into the form as the wtId and returns the server's LoginUser.
     */
    override suspend fun login(account: String, password: String) = LoginRepo.loginById(account, password)
}

class IdLoginActivity : BaseBisActivity() {
    /**
     * Scoped to this activity, so its state outlives configuration changes such as rotation.
     */
    private val vm: IdLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Started before setContent, so the screen is already listening before the form can start
        // a login. loginSuccess emits this event only after the IM login succeeds.
        lifecycleScope.launch {
            FlowBus.autoRemoveCollect<Any>("login_success").collectLatest { finish() }
        }
        setContent {
            // data.phone holds the typed ID, and data.flag holds the agreement tick.
            val data by vm.loginPhonePassword
            val showPrivacyDialog by vm.showPrivacyDialog
            // The login button is enabled only while no request is loading.
            val loading by vm.loading.collectAsState()
            WiseWorldsTheme {
                // A fresh IdLoginContent is built on each recomposition and invoked at once with
                // the current values. Its arguments are positional. onChangeId and onChangePwd
                // share a type, so swapping their order still compiles and sends ID typing into
                // the password.
                IdLoginContent(
                    showPrivacyDialog, vm::disagreePrivacy, vm::agreePrivacy, this,
                    data.phone, { vm.updateLoginPsw(phone = it) }, data.password, data.flag,
                    { vm.updateLoginPsw(loginFlag = it) }, !loading, { vm.updateLoginPsw(password = it) },
                    { vm.switchLoginIn(this) },
                )()
            }
        }
    }
}

/**
 * Opens the contact-feedback screen that the route table files under group settings.
 */
fun idLoginFeedbackClick() {
    router().build("/settings/contactFeedback").navigation()
}

/** The title bar, with the feedback action. */
internal fun IdLoginTopBar(activity: IdLoginActivity): @Composable () -> Unit = {
    UICommonTitleBar(
        title = stringResource(R.string.login_id),
        action = ComposableSingletonsIdLoginActivityKt.feedbackAction,
        onClick = { activity.finish() }
    )
}

/** The form: ID, password, agreement and login. */
@Suppress("UNUSED_PARAMETER")
internal fun IdLoginForm(
    id: String,
    onChangeId: (String) -> Unit,
    password: String,
    isCheck: Boolean,
    onChangeCheck: (Boolean) -> Unit,
    isEnable: Boolean,
    activity: IdLoginActivity,
    onChangePwd: (String) -> Unit,
    onLogin: () -> Unit,
): @Composable (PaddingValues) -> Unit = { padding ->
    Column(Modifier.padding(padding).padding(horizontal = 36.dp, vertical = 48.dp)) {
        // Sits inside the Scaffold's content padding plus 36 dp at the sides and 48 dp at top and
        // bottom. The ID field asks for the number keyboard.
        InputText(id, onChangeId, stringResource(R.string.login_id_input_tips),
            KeyboardOptions(keyboardType = KeyboardType.Number))
        Spacer(Modifier.height(12.dp))
        // The password is masked on screen but passed on as typed.
        InputText(password, onChangePwd, stringResource(R.string.login_input_password_hint),
            KeyboardOptions(keyboardType = KeyboardType.Password), PasswordVisualTransformation())
        // The agreement tick shows isCheck, and its changes go to onChangeCheck.
        PrivateCompose(isCheck, onChangeCheck)
        TextButton(stringResource(R.string.login_btn), Modifier.padding(top = 24.dp).fillMaxWidth(),
            enabled = isEnable, onClick = debounceClick(onClick = onLogin))
    }
}
