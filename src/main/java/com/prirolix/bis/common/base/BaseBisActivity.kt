/*
 * Applies a stored font scale to resource lookups. onCreate reads the scale from StoreManager into
 * fontSizeScale, and each getResources call writes it into the configuration's fontScale before
 * returning the resources.
 */
package com.prirolix.bis.common.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import com.prirolix.bis.common.store.StoreManager
import com.prirolix.lib.base.ui.BaseActivity

open class BaseBisActivity : BaseActivity() {

    private var fontSizeScale = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fontSizeScale = StoreManager.getFontSizeScale()
    }

    override fun getResources(): Resources {
        val res: Resources = super.getResources()
        val config: Configuration = res.configuration
        // Any value at or below 0.5 keeps the current font scale, including the initial 0 before
        // onCreate has read the store. A value of 1.2, for example, enlarges text by 20%.
        if (fontSizeScale.toDouble() > 0.5)
            config.fontScale = fontSizeScale
        //非默认值
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
