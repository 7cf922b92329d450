// Stand-in for the Toaster library (com.hjq.toast), which no registry here serves:
// only the members the app calls, showing a plain Android toast.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {
    private var application: Application? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    /** Shows [text] on the main thread; nothing before [init] or for empty text. */
    @JvmStatic
    fun show(text: CharSequence?) {
        val app = application ?: return
        if (text.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
    }

    /** Shows the string resource [id]. */
    @JvmStatic
    fun show(id: Int) = show(application?.getString(id))
}
