/*
 * Backs a general settings screen. loadConfig fetches the user config from MeRepo, keeps it in
 * userConfig, saves it through StoreManager and copies its switches and auto-reply text into
 * Compose state. Toggle setters launch on the view-model scope and hand the new value, with this
 * view model, to the matching update function. Auto-reply text is edited locally and sent only by
 * saveAutoReplayText, which also patches the cached config. Cache clearing and message-history
 * clearing run on the IO scope behind the loading indicator.
 */
package com.prirolix.bis.me.ui.setting.general

import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.toast.Toaster
import com.prirolix.api.login.LoginService
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.common.datamodel.DelAllConversationClearMsg
import com.prirolix.bis.common.store.StoreManager
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.utils.CacheDataManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GeneralSettingViewModel(app: Application) : BaseBisViewModel(app) {
    @Autowired
    lateinit var loginService: LoginService

    init {
        router().inject(this)
    }


    /**
     * Null until loadConfig finishes; saveAutoReplayText patches it only when it is set.
     */
    var userConfig: UserConfig? = null

    private val _isOpenInputStatus = mutableStateOf(false)
    val isOpenInputStatus: State<Boolean> get() = _isOpenInputStatus

    private val _isPhraseSwitch = mutableStateOf(false)
    val isPhraseSwitch: State<Boolean> get() = _isPhraseSwitch


    fun loadConfig() {
        getVMScope().launch {
            val config = MeRepo.getUserConfig()
            userConfig = config

            _isAutoReplay.value = config.isAutoReplyStatus
            // A null message becomes "", which saveAutoReplayText treats as no text.
            _autoReplayText.value = config.autoReplyMsg ?: ""

            StoreManager.saveUserConfig(config)

            _isOpenInputStatus.value = config.isOpenInputStatus
            _isPhraseSwitch.value = config.isPhraseSwitch
        }
    }

    fun setPhraseSwitch(isOpen: Boolean) {
        getVMScope().launch {
            updatePhraseSwitch(isOpen, this@GeneralSettingViewModel)
        }
    }

    fun setReceiveStatus(isOpen: Boolean) {
        getVMScope().launch {
            updateReceiveStatus(isOpen, this@GeneralSettingViewModel)
        }
    }

    fun clearAllCache(context: Context) {
        getIOScope().launch {
            showLoading()
            CacheDataManager.clearAllCache(context)
            dismissLoading()
        }
    }

    fun cleanMessageHistory() {
        getIOScope().launch {
            showLoading()
            FlowBus.emit("Conversation-DEL_ALL_CLEAR_MSG", DelAllConversationClearMsg("all"))

            // The success toast follows a fixed 2000 ms wait, not any completion signal from the
            // event's subscribers.
            delay(2000)
            Toaster.show("消息清除成功")
            dismissLoading()
        }
    }

    fun toFontSizePage() {
        // Opens the font size screen by its route path.
        router().build("/me/FontSizeActivity").navigation()
    }


    /**
     * Declared below loadConfig but initialized during construction, so it exists before
     * loadConfig can run.
     */
    private val _isAutoReplay = mutableStateOf(false)
    val isAutoReplay: State<Boolean> get() = _isAutoReplay

    private val _autoReplayText = mutableStateOf("")
    val autoReplayText: String get() = _autoReplayText.value


    fun setAutoReplay(isOpen: Boolean) {
        getVMScope().launch {
            updateAutoReply(isOpen, this@GeneralSettingViewModel)
        }
    }


    fun setAutoReplayText(text: String) {
        // Changes only local state; nothing is sent until saveAutoReplayText.
        _autoReplayText.value = text
    }


    fun saveAutoReplayText() {
        getVMScope().launch {
            // Empty text is rejected before showLoading, so no dismissLoading is needed on this
            // path.
            if (autoReplayText.isEmpty()) {
                Toaster.show("请输入自动回复内容")
                return@launch
            }
            showLoading()
            // The request carries only autoReplayMsg, and the cached config is updated only after
            // this call returns.
            MeRepo.setConfigUser(UserConfigReq(autoReplayMsg = autoReplayText))
            userConfig?.let {
                it.autoReplyMsg = autoReplayText
                StoreManager.saveUserConfig(it)
            }
            dismissLoading()
        }
    }
}
