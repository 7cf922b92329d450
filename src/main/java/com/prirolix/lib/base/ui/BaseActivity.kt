package com.prirolix.lib.base.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.prirolix.lib.base.extension.router

open class BaseActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router().inject(this)
        initData()
    }

    /** The screen's start work, run once its activity is created. */
    open fun initData() {
    }
}
