/*
 * Decides where the app goes at startup. The router first fills the two service fields. checkStart
 * then refreshes the base addresses and, in a coroutine, either logs a signed-in user into IM and
 * opens home or the fill-info page, or falls back to the phone login screen. Each path posts true
 * to startLiveData after requesting navigation.
 */
package com.prirolix.bis.home.ui.boot

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.prirolix.api.account.AccountService
import com.prirolix.api.config.AppConfig
import com.prirolix.api.login.LoginService
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.utils.WTConversationLog
import com.prirolix.lib.base.BaseApp
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.bus.SingleLiveData
import com.prirolix.lib.base.extension.router

import kotlinx.coroutines.launch

class BootViewModel(val app: Application) : BaseBisViewModel(app) {
    private val _startLiveData = SingleLiveData<Boolean>()
    val startLiveData: LiveData<Boolean> = _startLiveData

    @Autowired
    @JvmField
    var accountService: AccountService? = null

    @Autowired
    @JvmField
    var loginService: LoginService? = null

    /**
     * Fills accountService and loginService through the router. Either can stay null if no
     * provider is found, and then checkStart goes to login.
     */
    init {
        router().inject(this)
    }

    fun checkStart(bundle: Bundle?) {
        // Copied to locals so the null checks below can smart-cast inside the coroutine.
        val accountService = accountService
        val loginService = loginService
        WTConversationLog.e("zshh", "11111")
        checkBaseUrl()
        WTConversationLog.e("zshh", "22222")
        vmScope.launch {
            if (loginService != null && accountService != null && accountService.isLogin) {
                try {
                    WTConversationLog.e("zshh", "toHome")
                    loginService.imLogin(
                        accountService.user.wtId,
                        accountService.user.imToken
                    )
                    // These events are sent only after imLogin returns without throwing.
                    FlowBus.emit("login_success", Unit)
                    FlowBus.emit("Home-toHome", "toHome")
                    if (accountService.user.isInfoFilled) {
                        router().build("/home/HomeActivity")
                            .with(bundle).navigation()
                    } else {
                        router().build("/account/fillAccountInfo")
                            .navigation()
                    }
                    _startLiveData.value = true
                    return@launch
                } catch (e: Exception) {
                    Log.e(TAG, "checkStart: $e")
                }
            }
            // Not logged in, or entering home failed: go to login
            router().build("/login/PhoneLoginActivity").navigation()
            _startLiveData.value = true
        }
    }

    /**
     * Refreshes the base address in both AppConfig and the application object, on the calling
     * thread, before checkStart launches its coroutine.
     */
    private fun checkBaseUrl() {
        AppConfig.checkBaseUrl()
        BaseApp.getBaseApp().checkBaseUrl()
    }

    companion object {
        private const val TAG = "BootViewModel"
    }
}
