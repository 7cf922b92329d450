package com.prirolix.lib.base.ui

import android.os.Bundle
import androidx.activity.ComponentActivity

open class BaseActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /** The screen's start work, run once its activity is created. */
    open fun initData() {
    }
}
