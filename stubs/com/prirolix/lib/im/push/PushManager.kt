// Plain stand-in for the app's push wrapper: the push service of the device can't be had here,
// so a notification's intent carries nothing to handle; the call is logged.
package com.prirolix.lib.im.push

import android.content.Intent
import android.util.Log

object PushManager {
    fun handleIntent(intent: Intent?) {
        Log.d("PushManager", "no push service here; intent ${intent?.action} not handled")
    }
}
