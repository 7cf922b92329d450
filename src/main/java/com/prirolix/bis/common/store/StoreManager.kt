package com.prirolix.bis.common.store

import android.content.Context
import com.google.gson.Gson
import com.prirolix.api.me.UserConfig
import com.prirolix.lib.base.BaseApp

/** The user's stored settings. */
object StoreManager {
    private val store get() = BaseApp.baseApp.getSharedPreferences("store", Context.MODE_PRIVATE)

    /** The chosen font scale; 0 while none is chosen. */
    fun getFontSizeScale(): Float = store.getFloat("font_size_scale", 0f)

    /** Keeps the user's settings as the server last gave them. */
    fun saveUserConfig(config: UserConfig) {
        store.edit().putString("user_config", Gson().toJson(config)).apply()
    }

    /** The settings the server gives on entering home. */
    fun setSetting(config: UserConfig) = saveUserConfig(config)
}
