/*
 * Base class for settings pages whose switches mirror the user's config. A subclass declares each
 * switch with switch(), which registers the switch's state along with its reader. loadConfig and
 * save both end in show, which caches the config and then sets every registered switch from it.
 */
package com.prirolix.bis.me.ui.setting

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.common.store.StoreManager
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

/** A settings page of switches kept in the user's config on the server, where 0 is on and 1 off. */
open class ConfigViewModel(application: Application) : BaseBisViewModel(application) {
    /**
     * Filled while subclass properties initialize. This list is created in the base constructor
     * first, so those switch() calls always find it ready.
     */
    private val switches = mutableListOf<Pair<MutableState<Boolean>, (UserConfig) -> Boolean>>()

    /** A switch showing what [read] finds in the config. */
    protected fun switch(read: (UserConfig) -> Boolean): State<Boolean> = mutableStateOf(false).also { switches += it to read }

    private fun show(config: UserConfig) {
        StoreManager.saveUserConfig(config)
        switches.forEach { (state, read) -> state.value = read(config) }
    }

    fun loadConfig() {
        getVMScope().launch { show(MeRepo.getUserConfig()) }
    }

    protected fun save(req: UserConfigReq) {
        // The set call returns the whole config, which is shown at once without a separate reload.
        getVMScope().launch { show(MeRepo.setConfigUser(req)) }
    }

    /**
     * true gives 0 and false gives 1.
     */
    protected fun Boolean.toStatus() = if (this) 0 else 1

    protected fun to(path: String) = router().build(path).navigation()
}
