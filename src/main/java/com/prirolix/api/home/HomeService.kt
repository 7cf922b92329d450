/*
 * Lets other modules start the home module's boot screen and test for its home screen, through the
 * provider ARouter holds under /home/service.
 */
package com.prirolix.api.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider

/** The home module's entry points for other modules. */
interface HomeService : IProvider {
    /** Starts the boot screen with [bundle]'s extras, from any context. */
    fun startBootActivity(context: Context, bundle: Bundle)

    fun isHomeActivity(activity: Activity): Boolean
}
