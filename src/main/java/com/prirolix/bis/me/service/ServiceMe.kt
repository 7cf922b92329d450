/*
 * Starts a background listener when the service initializes: each "Home-toHome" event on FlowBus
 * fetches the user config from MeRepo and saves it through StoreManager.
 */
package com.prirolix.bis.me.service

import android.content.Context
import android.util.Log

import com.prirolix.bis.common.store.StoreManager
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.service.ServiceKTInitializer

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ServiceMe : ServiceKTInitializer() {

    override fun initService(context: Context) {
        // The base initialization runs first, before the listener is registered.
        super.initService(context)
        initEvent()
    }

    private fun initEvent() {
        // The collector runs in serviceIOScope and lives as long as that scope.
        serviceIOScope.launch {
            // Refresh the stored user config each time the home screen is shown
            FlowBus.autoRemoveCollect("Home-toHome")
                .map {
                    Log.e("ServiceMe", "updateConfig")
                    // The work happens inside map, and the empty collect only drives the flow, so
                    // each event fetches afresh.
                    val config = MeRepo.getUserConfig()
                    StoreManager.saveUserConfig(config)
                }
                .collect()
        }

    }




}
