/*
 * Starts the toast library with the application; nothing else is started here.
 */
package com.prirolix.lib.third.util

import android.app.Application
import com.hjq.toast.Toaster

/** Starts the third-party libraries; only once the user agreed to the privacy protocol. */
object LibInitUtil {
    fun init(application: Application) {
        Toaster.init(application)
    }
}
