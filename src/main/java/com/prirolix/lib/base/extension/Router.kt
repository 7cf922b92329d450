package com.prirolix.lib.base.extension

import com.alibaba.android.arouter.launcher.ARouter

fun router(): ARouter = ARouter.getInstance()
