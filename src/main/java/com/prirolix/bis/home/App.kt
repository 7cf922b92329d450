package com.prirolix.bis.home

import com.prirolix.lib.base.BaseApp

/** The application. */
class App : BaseApp() {
    override fun initLib() {
    }

    override fun checkBaseUrl() {
    }
}
