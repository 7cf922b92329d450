/*
 * Holds a settings screen's four notification switches and its app-update flow as Compose state,
 * each private mutable state exposed read-only. loadConfig fetches the user config from MeRepo,
 * caches it in userConfig and StoreManager, then mirrors its flags into the switch states. Each
 * setter sends a one-field UserConfigReq to the server, then patches and re-saves the cached
 * config and updates its switch, all in the view-model scope. update compares the server's
 * versionCode with the installed one and either opens the version dialog or shows a toast.
 * downLoadAndInstallApk later reads that stored version to download and install the APK.
 */
package com.prirolix.bis.me.ui.setting.notify

import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.api.login.LoginService
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.common.store.StoreManager
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.model.VersionModel
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.lib.base.BaseApp
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.asUri
import com.prirolix.lib.base.extension.download
import com.prirolix.lib.base.extension.getVersionCode
import com.prirolix.lib.base.extension.installApk
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class NotifyViewModel(app: Application): BaseBisViewModel(app) {
    /**
     * Assigned by the router injection run in init, not by the constructor.
     */
    @JvmField
    var loginService: LoginService? = null

    /**
     * Setters patch and re-save this only when it is non-null, so before loadConfig finishes they
     * change just the server and the UI state.
     */
    var userConfig: UserConfig? = null


    private val _receiveStatus = mutableStateOf(false)
    val receiveStatus: State<Boolean> = _receiveStatus

    private val _imSoundStatus = mutableStateOf(false)
    val imSoundStatus: State<Boolean> = _imSoundStatus


    private val _shcokStatus = mutableStateOf(false)
    val shcokStatus: State<Boolean> = _shcokStatus

    private val _imRingStatus = mutableStateOf(false)
    val imRingStatus: State<Boolean> = _imRingStatus

    /**
     * Set only by update when a newer build exists, and read by downLoadAndInstallApk, so update
     * must run first.
     */
    private val _version = mutableStateOf<VersionModel?>(null)
    val version: State<VersionModel?> = _version

    private val _isShowVersion = mutableStateOf(false)
    val isShowVersion: State<Boolean> = _isShowVersion

    private val _currentProgress = mutableFloatStateOf(0.0f)
    val currentProgress: State<Float> = _currentProgress

    private val _isLoading = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading


    /**
     * Runs injection during construction, so loginService is assigned before any other method can
     * be called.
     */
    init {
        router().inject(this)
    }


    fun loadConfig(){
        getVMScope().launch {
            // Suspends until the config arrives; if the call throws, nothing below runs and the
            // switches keep their previous values.
            MeRepo.getUserConfig().let {
                userConfig = it
                StoreManager.saveUserConfig(it)
                // 同步私信开关
                _receiveStatus.value = it.isOpenReceiveStatus()
                // 同步震动开关
                _shcokStatus.value = it.isOpenShcokStatus()
                // 同步新消息通知声音开关
                _imSoundStatus.value = it.isOpenImSoundStatus()
                // 同步铃声响铃声开关
                _imRingStatus.value = it.isImRingStatus()
            }
        }
    }

    /**
     * 保存配置到服务端,并设置
     */
    fun setReceiveStatus(isOpen: Boolean) {
        getVMScope().launch {
            // The server flag is inverted: isOpen=false is sent as receiveStatus=1, and
            // isOpen=true as 0.
            val receiveStatus = if (!isOpen) 1 else 0
            val userConfigReq = UserConfigReq(
                receiveStatus = receiveStatus
            )
            MeRepo.setConfigUser(userConfigReq)
            // Set only after the server call returns, so a call that throws leaves the switch
            // unchanged.
            _receiveStatus.value = isOpen
            userConfig?.let {
                it.setReceiveStatus(receiveStatus)
                StoreManager.saveUserConfig(it)
            }
            // Listeners on this bus key get the switch value itself, not the inverted server code.
            FlowBus.emit("ME-userReceiveMessageChanged", isOpen)
        }
    }

    /**
     * 保存配置到服务端,并设置
     */
    fun setShcokStatus(isOpen: Boolean) {
        getVMScope().launch {
            // Same inversion as the receive switch: closed sends 1, open sends 0.
            val shcokStatus = if (!isOpen) 1 else 0
            val userConfigReq = UserConfigReq(
               shcokStatus = shcokStatus
            )
            MeRepo.setConfigUser(userConfigReq)
            userConfig?.let {
                it.setShcokStatus(shcokStatus)
                StoreManager.saveUserConfig(it)
            }
            _shcokStatus.value = isOpen
        }
    }

    /**
     * 保存配置到服务端,并设置
     */
    fun setImSoundStatus(isOpen: Boolean) {
        getVMScope().launch {
            val imSoundStatus = if (!isOpen) 1 else 0
            val userConfigReq = UserConfigReq(
                imSoundStatus = imSoundStatus
            )
            MeRepo.setConfigUser(userConfigReq)
            userConfig?.let {
                it.setImSoundStatus(imSoundStatus)
                StoreManager.saveUserConfig(it)
            }
            _imSoundStatus.value = isOpen
        }
    }

    /**
     * @Description 保存配置到服务端
     */
    fun seRingStatus(isOpen: Boolean) {
        getVMScope().launch {
            // Unlike the three switches above, this mapping is direct: open sends 1, closed sends
            // 0.
            val shcokStatus = if (isOpen) 1 else 0
            val userConfigReq = UserConfigReq(
                imRingStatus = shcokStatus,
            )
            MeRepo.setConfigUser(userConfigReq)
            userConfig?.let {
                it.setImRingStatus(shcokStatus)
                StoreManager.saveUserConfig(it)
            }
            _imRingStatus.value = isOpen
        }
    }


    /**
     * @Description 意见反馈
     */
    fun feedback() {
        router().build("/settings/imageFeedback").navigation()
    }


    /**
     * @Description 检查更新
     */
    fun update(){
        getVMScope().launch {
            val versionNew = MeRepo.versionConfig()
            //服务端版本码大于当前版本码时提示升级
            if (versionNew.versionCode > BaseApp.baseApp.getVersionCode()) {
                _version.value = versionNew
                _isShowVersion.value = true
            }else{
                Toaster.show("已经是最新版本")
            }
        }
    }

    /**
     * 隐藏版本更新界面
     */
    fun hideVersionDialog(){
        // Only hides the dialog; version is kept, so a later download can still use it.
        _isShowVersion.value = false
    }


    /**
     * @Description 下载apk并安装
     * @Param context
     */
    fun downLoadAndInstallApk(context: Context) {
        // Does nothing when update has not stored a newer version.
        version.value?.let {
            // The file is named by version code inside the app cache, e.g. cacheDir/12.apk.
            val apkPath = context.cacheDir.toString() + "/" + "${it.versionCode}" + ".apk"
            val downloadFlow = it.downloadUrl.download(apkPath)
            var downloadFailed = false
            // catch swallows the error, so onCompletion then sees cause == null; the
            // downloadFailed flag is what stops the install in that case.
            downloadFlow.flowOn(Dispatchers.IO).catch {
                downloadFailed = true
                Toaster.show(it.message)
            }.onStart {
                showLoading()
            }.onCompletion { cause ->
                if (cause == null && !downloadFailed) {
                    // The install gets a content Uri built with the FileProvider authority
                    // packageName plus ".FileProvider".
                    context.installApk(
                        apkPath.asUri(
                            context,
                            "${context.packageName}.FileProvider"
                        )
                    )
                }
                // Runs on every completion, success or failure, pairing with showLoading in
                // onStart.
                dismissLoading()
            }.onEach {
            }.launchIn(
                getVMScope()
            )
        }

    }
}
