/*
 * Shows the launch screen: a full-screen background image and, until the user has accepted the
 * privacy protocol, a consent dialog that cannot be dismissed by back press or outside taps.
 * initData reads the stored agreement flag and either shows the dialog or goes straight to library
 * initialization. Agreeing stores the flag, hides the dialog and runs initLib. initLib initializes
 * the libraries and the app, then waits two seconds before asking BootViewModel to check the start
 * using the intent extras. The activity finishes as soon as startLiveData emits. Declining clears
 * the flag and launches killAppCoroutine.
 */
package com.prirolix.bis.home.ui.boot

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.prirolix.api.account.AccountService
import com.prirolix.api.common.toWebView
import com.prirolix.api.config.AppConfig
import com.prirolix.api.config.WebUrlConfig
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.home.R
import com.prirolix.lib.base.BaseApp
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.third.util.LibInitUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 开屏页
 */
class BootActivity : BaseBisActivity() {
    companion object {

        private const val ANNOTATION_USER_LICENSE = "annotationUserLicense"
        private const val ANNOTATION_PRIVACY_LICENSE = "annotationPrivacyLicense"

    }

    /**
     * Assigned by the generated syringe when router().inject(this) runs in onCreate. Reading it
     * before that throws UninitializedPropertyAccessException.
     */
    @Autowired
    lateinit var accountService: AccountService

    private val viewModel by viewModels<BootViewModel>()

    /**
     * 是否显示授权dialog
     */
    private var showPrivacyDialog by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, so accountService is assigned before setContent builds
        // the UI.
        router().inject(this)
        enableEdgeToEdge()
        setContent {
            Content()
        }
    }

    override fun initData() {
        // Any emitted value, whatever it is, finishes this activity.
        viewModel.startLiveData.observe(this) {
            finish()
        }
        //判断是否同意
        if (AppConfig.isAgreeAppPrivacyProtocol) {
            // Already agreed: skip the dialog and initialize right away, which also schedules the
            // start check.
            showPrivacyDialog = false
            initLib()
        } else {
            // Not yet agreed: libraries stay uninitialized until onClickAgree runs.
            showPrivacyDialog = true
        }
    }

    @Composable
    private fun Content() {
        WiseWorldsTheme {
            Surface(modifier = Modifier.fillMaxSize()) {
                Image(
                    painter = painterResource(R.drawable.home_bg),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds

                )
                if (showPrivacyDialog) PrivacyDialog()
            }
        }
    }

    /**
     * 协议内容弹窗
     */
    @Composable
    fun PrivacyDialog() {
        val configuration = LocalConfiguration.current
        // Caps the dialog content at 70% of screen height; for example, an 800dp screen gives
        // 560dp.
        val maxHeight = (configuration.screenHeightDp.dp) * 0.7f
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .blur(100.dp)
                .background(color = Color(0x33000000)),
            contentAlignment = Alignment.TopStart,
        ) {
            // With back press and outside taps turned off, the user has to act through the dialog
            // content to move on.
            Dialog(
                onDismissRequest = { showPrivacyDialog = false },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                privacyDialogContent(maxHeight,this@BootActivity)
            }
        }

    }

    fun onClickUserLicense() {
        toWebView(
            "用户协议",
            WebUrlConfig.userAgreementUrl
        )

    }

    fun onClickPrivacyLicense() {
        toWebView(
            "隐私协议",
            WebUrlConfig.userPrivacyUrl
        )
    }

    fun onClickAgree() {
        // This is the flag initData checks to decide whether to show the dialog.
        AppConfig.isAgreeAppPrivacyProtocol = true
        showPrivacyDialog = false
        initLib()

    }

    fun onClickDisagree() {
        AppConfig.isAgreeAppPrivacyProtocol = false
        killApp()
    }

    /**
     * Called only from initData's agreed branch or onClickAgree, so library setup never runs
     * before consent.
     */
    private fun initLib() {
        router()
        LibInitUtil.init(BaseApp.baseApp)
        BaseApp.baseApp.initLib()

        start()
    }

    private fun start() {
        lifecycleScope.launch {
            // The two-second wait keeps the launch screen visible before the start check.
            // lifecycleScope cancels it if the activity is destroyed first.
            delay(2 * 1000L)
            // The extras are passed through as they are, including null when the intent has none.
            viewModel.checkStart(intent?.extras)
        }
    }

    private fun killApp() {
        // Launched in lifecycleScope, so it is cancelled if the activity is destroyed before it
        // completes.
        lifecycleScope.launch {
            killAppCoroutine()
        }
    }

    @Preview
    @Composable
    fun Preview() {
        // showPrivacyDialog starts false, so the preview draws only the background image.
        WiseWorldsTheme { Content() }
    }
}
