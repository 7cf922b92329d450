package com.prirolix.lib.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The application base: keeps the running instance and starts the router before any screen
 * injects its services. The app module adds what its libraries and base URL need.
 */
abstract class BaseApp : Application() {
    companion object {
        lateinit var baseApp: BaseApp
            private set

        @JvmName("baseAppOf")
        fun getBaseApp(): BaseApp = baseApp
    }

    override fun onCreate() {
        super.onCreate()
        baseApp = this
        ARouter.init(this)
    }

    /** Starts the libraries that may run only after the user agreed to the privacy protocol. */
    abstract fun initLib()

    /** Checks that the server's base URL answers. */
    abstract fun checkBaseUrl()
}
