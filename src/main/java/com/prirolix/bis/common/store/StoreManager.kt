package com.prirolix.bis.common.store

import android.content.Context
import com.prirolix.lib.base.BaseApp

/** The user's stored settings. */
object StoreManager {
    private val store get() = BaseApp.baseApp.getSharedPreferences("store", Context.MODE_PRIVATE)

    /** The chosen font scale; 0 while none is chosen. */
    fun getFontSizeScale(): Float = store.getFloat("font_size_scale", 0f)
}
