/*
 * Hosts the phone and SMS login screen in Compose. onCreate sets up edge-to-edge system bars and
 * subscribes to a "login_success" bus event that closes the activity. It then composes content
 * driven by the view model's show flag, and preLogin turns that flag on. While the flag is false,
 * a full-screen boot image with a loading indicator is drawn; once it is true, the input form is
 * drawn with its callbacks bound to view-model methods.
 */
package com.prirolix.app.login.ui.phone

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.prirolix.app.login.R
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.common.ui.Loading
import com.prirolix.lib.base.bus.FlowBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

const val ERROR = -1
const val GET_SUCCESS = 0
const val RE_GET = 1
private val TAG = PhoneLoginActivity::class.java.canonicalName

class PhoneLoginActivity : BaseBisActivity() {

    /**
     * True only while a token login coroutine is running; it is read and written inside
     * lifecycleScope coroutines on the main thread.
     */
    private var isLogin = false
    private val phoneLoginViewModel: PhoneLoginViewModel by viewModels()

    private var times = AtomicInteger(0)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Passing TRANSPARENT for both colours of a light style keeps the navigation bar
        // see-through with dark icons.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT))

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)

        // Bars that the app hides can be pulled back temporarily by a swipe.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Registers the close-on-success subscription before any UI is composed.
        initEvent()

        setContent {
            val show by phoneLoginViewModel.isShowPhoneSmsCompose()
            PhoneLoginCompose(show)
        }

        // Sets the flag the composition observes, which switches the screen from the loading image
        // to the login form.
        preLogin()

    }

    private fun initEvent() {
        lifecycleScope.launch {
            // The payload type is Any and is ignored, so any event posted under this key ends the
            // activity.
            FlowBus.autoRemoveCollect<Any>(key = "login_success")
                .collectLatest {
                    finish()
                }
        }
    }

    /**
     * 显示短信登录界面
     */
    private fun preLogin() {
        phoneLoginViewModel.showPhoneSmsLogin=true
    }

    /**
     * 使用token登录，登录中时忽略重复调用
     */
    private fun login(token: String) {
        lifecycleScope.launch {
            if (isLogin) {
                return@launch
            }
            // The flag is set before the suspending call, so a second call arriving meanwhile
            // returns early; finally clears it even after an exception, so a failed login can be
            // retried.
            isLogin = true
            try {
                phoneLoginViewModel.login(token)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                isLogin = false
            }
        }
    }

    @Composable
    private fun PhoneLoginCompose(isShow: Boolean) {
        if (isShow) {
            //显示登录
            val phoneLogin = phoneLoginViewModel
            val showPrivacyDialog by phoneLogin.showPrivacyDialog
            val loginData = phoneLogin.loginData.value

            // Keyed on the view model, the same method references are reused across recompositions
            // unless the view model instance changes.
            val onPhoneChange = remember(phoneLogin) { phoneLogin::onPhoneChange }
            val onCodeChange = remember(phoneLogin) { phoneLogin::onCodeChange }
            val onGetCode = remember(phoneLogin) { phoneLogin::getSmsCode }
            val onCheckChange = remember(phoneLogin) { phoneLogin::onCheckChange }
            val onLogin = remember(phoneLogin) { phoneLogin::loginBySms }
            val onAgreePrivacy = remember(phoneLogin) { phoneLogin::agreePrivacy }
            val onDisagreePrivacy = remember(phoneLogin) { phoneLogin::dismissPrivacyDialog }

            InputPhoneLogin(
                loginData,
                showPrivacyDialog,
                onPhoneChange,
                onCodeChange,
                onGetCode,
                onCheckChange,
                onLogin,
                onDisagreePrivacy,
                onAgreePrivacy,
            )
        } else {
            //显示loading
            Image(
                painter = painterResource(R.drawable.login_bg_boot),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            // This branch runs only when isShow is false, so the argument is always true.
            Loading(!isShow)
        }
    }

    /**
     * Renders the form with default data, no privacy dialog and no-op callbacks.
     */
    @Composable
    fun PrevInput() {
        InputPhoneLogin(
            PhoneLoginData(),
            false,
            {

            },
            {

            },
            {

            },
            {

            },
            {

            },
            {

            },
            {

            },
        )
    }
}
