/*
 * Builds the phone-and-password login screen in Compose. onCreate injects route data, subscribes
 * to the "login_success" bus event so the screen closes once login succeeds, then renders Content
 * from the view model's state. Content is stateless: it receives phone, password, agreement flag,
 * loading and dialog flags as plain values, and reports edits and taps through callbacks that
 * onCreate forwards to LoginViewModel. The back arrow and the forgot-password link are handled in
 * this screen rather than by the view model.
 */
package com.prirolix.app.login.ui.password

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.prirolix.app.login.R
import com.prirolix.app.login.compose.EncryptedEdit
import com.prirolix.app.login.compose.LoginButton
import com.prirolix.app.login.compose.PhoneEdit
import com.prirolix.app.login.compose.PrivacyDialog
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.common.ui.UICommonTitleBar
import com.prirolix.bis.common.ui.WiseCustomImageCheckBox
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 账号密码登录页
 */
class LoginPasswordActivity : BaseBisActivity() {
    //初始化viewmodel
    private val vm: LoginViewModel by viewModels()

    /**
     * Order matters here: the bus subscription starts before any UI exists, and edge-to-edge is
     * set up before setContent so the first frame already draws under the system bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注入路由信息
        router().inject(this)
        initEvent()
        enableEdgeToEdge()
        setContent {
            // These reads sit inside the setContent lambda, so when the view model changes these
            // delegated states the composition reruns and Content receives fresh arguments.
            val loginPhonePwdData by vm.loginPhonePassword
            val showPrivacyDialog by vm.showPrivacyDialog
            // loading is a flow collected as Compose state; while it is true isEnable is false, so
            // LoginButton receives a disabled flag until loading clears.
            val loading by vm.loading.collectAsState()
            // Wrapping Content here applies WiseWorldsTheme's colors and typography to the whole
            // screen, including the privacy dialog and title bar.
            WiseWorldsTheme {
                // Each edit callback calls updateLoginPsw with a single named argument (phone,
                // password or loginFlag), so every edit names only the field it changed; onLogin
                // hands this activity to switchLoginIn.
                Content(
                    phone = loginPhonePwdData.phone,
                    password = loginPhonePwdData.password,
                    isCheck = loginPhonePwdData.flag,
                    isEnable = !loading,
                    isShowDialog = showPrivacyDialog,
                    onChangePhone = { vm.updateLoginPsw(phone = it) },
                    onChangePwd = { vm.updateLoginPsw(password = it) },
                    onChangeCheck = { vm.updateLoginPsw(loginFlag = it) },
                    onLogin = { vm.switchLoginIn(this@LoginPasswordActivity) },
                    onClickDisagree = { vm.disagreePrivacy() },
                    onClickAgree = { vm.agreePrivacy() }
                )
            }

        }
    }

    /**
     * Listens for the "login_success" event on FlowBus; the payload type is Any and the value is
     * ignored, since receiving the event is enough to finish the activity. The coroutine runs in
     * lifecycleScope, so the listener is cancelled when the activity is destroyed.
     */
    private fun initEvent() {
        lifecycleScope.launch {
            // collectLatest cancels the handler for an earlier event if a newer one arrives; here
            // finish() is the whole handler.
            FlowBus.autoRemoveCollect<Any>("login_success").collectLatest {
                //登录成功
                finish()
            }
        }

    }

    /**
     * Renders only what onCreate passes in and holds no state of its own; the only actions it
     * takes itself are closing the activity from the title bar and opening the forgot-password
     * screen. Elements inside the content box are placed by absolute top offsets rather than
     * stacked: the title sits at 80 dp, and the agreement row and forgot-password link both sit at
     * 325 dp, while PhoneEdit and EncryptedEdit position themselves.
     */
    @Composable
    fun Content(
        phone: String,
        password: String,
        isCheck: Boolean,
        isEnable: Boolean,
        isShowDialog: Boolean,
        onChangePhone: (String) -> Unit,
        onChangePwd: (String) -> Unit,
        onChangeCheck: (Boolean) -> Unit,
        onLogin: () -> Unit,
        onClickDisagree: () -> Unit,
        onClickAgree: () -> Unit
    ) {
        // Children of this Box are drawn in order, so the full-screen background image sits
        // underneath the privacy dialog and the Scaffold.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.login_bg_boot),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            // 隐私政策
            PrivacyDialog(isShowDialog,
                onClickDisagree = onClickDisagree,
                onClickAgree = onClickAgree)
            //Scaffold 添加脚手架
            Scaffold(topBar = {
                //标题栏
                UICommonTitleBar(title = stringResource(R.string.login_password),
                    action = {},
                    onClick = { finish() })
            },
                //脚手架内容
                content = {
                    //登录页
                    Box(
                        Modifier.padding(paddingValues = PaddingValues(56.dp, 0.dp, 56.dp, 0.dp))
                            .fillMaxSize()
                    ) {
                        //标题
                        Text(
                            stringResource(R.string.login_password), modifier = Modifier
                                .padding(top = 80.dp)
                                .wrapContentWidth()
                                .align(Alignment.TopStart),
                            style = TextStyle(
                                fontSize = 20.sp,
                                fontWeight = FontWeight(500),
                                color = Color.White
                            )
                        )
                        //手机号输入框
                        PhoneEdit(phone, onChangePhone)
                        //密码输入框
                        EncryptedEdit(
                            password = password,
                            onEncryptedEdit = onChangePwd
                        )

                        // The checkbox and agreement text share the 325 dp offset with the
                        // forgot-password link, which aligns TopEnd, so both sit on one line at
                        // opposite edges inside the 56 dp side padding; the 28 dp text block is
                        // centred vertically against the 15 dp checkbox.
                        Row(
                            modifier = Modifier
                                .wrapContentWidth()
                                .align(Alignment.TopStart)
                                .padding(top = 325.dp)
                        ) {
                            //选择框
                            WiseCustomImageCheckBox(
                                normalImg = R.drawable.img_cb_normal,
                                selectImg = R.drawable.img_cb_select,
                                isCheck = isCheck,
                                onChange = onChangeCheck,
                                CheckboxDefaults.colors(
                                    checkmarkColor = Color.Gray,
                                    checkedColor = Color.White,
                                    uncheckedColor = Color.White,
                                    disabledCheckedColor = Color.Red,
                                    disabledUncheckedColor = Color.Red,
                                    disabledIndeterminateColor = Color.Yellow
                                ),
                                Modifier
                                    .size(15.dp)
                            )
                            //选择框说明
                            Text(
                                stringResource(R.string.text_privacy_agreement_content)
                                ,modifier = Modifier.padding(start = 6.dp)
                                    .height(28.dp)
                                    .align(Alignment.CenterVertically)
                                ,style = TextStyle(
                                    fontSize = 10.sp,
                                    lineBreak = LineBreak.Heading,
                                    lineHeight = 14.sp,
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    letterSpacing = 0.5.sp,
                                    color = Color(0x80FFFFFF)
                                )
                            )
                        }
                        //忘记密码
                        Text(
                            stringResource(R.string.login_phone_forget_password), modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 325.dp)
                                .clickable(onClick = ForgotPasswordNavigation),
                            style = TextStyle(
                                fontSize = 10.sp,
                                color = Color.White
                            )
                        )
                        //登录按钮
                        //login button
                        LoginButton(isEnable, debounceClick { onLogin() })
                    }
                })
        }
    }

}
