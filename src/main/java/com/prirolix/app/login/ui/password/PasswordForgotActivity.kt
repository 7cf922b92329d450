/*
 * Renders the screen for setting a new password from a phone number, an SMS check code and the new
 * password. onCreate injects routed extras, registers the success observer and then sets Compose
 * content built from the view model's userPassword snapshot and handlers. Content holds no state
 * of its own: it draws fields from a PhoneSettingPassword value and reports every edit or tap back
 * through lambdas, so PasswordForgotViewModel owns all form state. When the view model signals
 * success, the activity opens the success route and closes itself.
 */
package com.prirolix.app.login.ui.password

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.prirolix.app.login.R
import com.prirolix.app.login.compose.InputTextCheckNumber
import com.prirolix.app.login.compose.InputTextPhone
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.common.ui.UICommonTitleBar
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.secondaryBg

@Route(path = "/login/PasswordForgotActivity")
class PasswordForgotActivity : BaseBisActivity() {

    /**
     * Filled from route extras by router().inject; only the value 1 gives the modify title and
     * hides the feedback action, while 0, null or any other value gives the reset title and shows
     * feedback.
     */
    @Autowired
    @JvmField
    var type: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before setContent composes, because Content reads type during
        // composition and would otherwise see only the default 0.
        router().inject(this)
        enableEdgeToEdge()
        // The success observer is attached before any content exists, using this activity as
        // lifecycle owner so it stops delivering once the activity is destroyed.
        initEvent()
        setContent {
            // userPassword.value is read inside the setContent lambda, and the handlers are passed
            // as method references, so Content never reaches the view model directly.
            Content(
                vm.userPassword.value,
                vm::onPhoneChange,
                vm::onCheckNumberChange,
                vm::onPwdChange,
                vm::onClickGetCode,
                vm::onClickModifyPwd
            )
        }
    }


    private fun initEvent() {
        // The emitted value is ignored; every emission navigates, and finish() removes this form
        // so Back from the success screen does not return to it.
        vm.isModifySuccess().observe(this) {
            router().build("/login/SettingPasswordSuccessActivity").navigation()
            finish()
        }
    }

    /**
     * Lazy and activity-scoped, so form state survives configuration changes; it is first touched
     * in initEvent, after super.onCreate has run.
     */
    private val vm by viewModels<PasswordForgotViewModel>()

    @Composable
    fun Content(
        userInfo: PhoneSettingPassword,
        onPhoneChange: (String) -> Unit,
        onCheckNumberChange: (String) -> Unit,
        onPwdChange: (String) -> Unit,
        onClickGetCode: () -> Unit,
        onClickModifyPwdBtn: () -> Unit,
    ) {

        WiseWorldsTheme {
            // The top bar's back action just finishes the activity and saves nothing.
            Scaffold(topBar = {
                UICommonTitleBar(
                    title = if (type != 1) "重置密码" else "修改密码",
                    action = {
                        // 根据类型决定是否显示反馈按钮
                        if (type != 1) {
                            Text(
                                text = stringResource(R.string.login_feedback),
                                modifier = Modifier
                                    .padding(end = 16.dp)  // 为反馈按钮也添加右侧内边距
                                    .debounceClickable { }
                            )
                        }
                    },
                    onClick = { finish() }
                )
            }, content = { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.secondaryBg),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .padding(start = 36.dp, top = 28.dp, end = 36.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The phone field uses a numeric keyboard, and each keystroke is sent to
                        // onPhoneChange, which updates the view model state that this composable
                        // reads.
                        InputTextPhone(
                            text = userInfo.phone,
                            setText = onPhoneChange,
                            tips = stringResource(R.string.login_input_phone_hint),
                            inputType = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                        )

                        Spacer(Modifier.height(12.dp))

                        // Countdown text and its visibility flag both come from state, so the
                        // get-code timer is driven entirely by the view model; taps go to
                        // onClickGetCode.
                        InputTextCheckNumber(
                            text = userInfo.checkNumber,
                            setText = onCheckNumberChange,
                            tips = stringResource(R.string.login_input_check_number_hint),
                            times = userInfo.timeCountDownStr,
                            isShowGetCodeTimes = userInfo.isShowGetCodeTimes,
                            onClickGetCode = onClickGetCode,
                            inputType = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                        )

                        Spacer(Modifier.height(12.dp))

                        // The password is masked with PasswordVisualTransformation, and the
                        // keyboard type is set to Password.
                        InputText(
                            value = userInfo.password,
                            onValueChange = onPwdChange,
                            hint = stringResource(R.string.login_input_password_hint),
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                            visualTransformation = PasswordVisualTransformation()
                        )


                        // Enabled state comes from isEnable in the snapshot, and the click is
                        // wrapped in debounceClick so rapid repeat taps collapse.
                        TextButton(
                            text = stringResource(R.string.login_modify_pwd_btn),
                            modifier = Modifier
                                .padding(top = 48.dp)
                                .fillMaxWidth(),
                            enabled = userInfo.isEnable,
                            onClick = onClickModifyPwdBtn.debounceClick()
                        )

                    }

                }

            })
        }

    }


    /**
     * Uses an all-empty PhoneSettingPassword and no-op handlers; type keeps its default 0 here, so
     * the preview shows the reset variant with the feedback action.
     */
    @Preview(showSystemUi = false, showBackground = true)
    @Composable
    fun PreviewWhisperTheme() {
        WiseWorldsTheme {
            Content(
                userInfo = PhoneSettingPassword("", "", ""),
                onPhoneChange = {},
                onCheckNumberChange = {},
                onPwdChange = {},
                onClickGetCode = {},
                onClickModifyPwdBtn = {}
            )
        }
    }

}
