/*
 * Holds the server address and one stored consent flag, and turns stored file ids into download
 * addresses on that server.
 */
package com.prirolix.api.config

import android.content.Context
import com.prirolix.lib.base.BaseApp

/**
 * Other objects copy BASE_URL when they are first used, so a later change reaches only code that
 * reads it again, such as getUserAvatar.
 */
object AppConfig {
    /** The server; the setting app.base.url points it elsewhere, by default at this machine. */
    var BASE_URL: String = System.getProperty("app.base.url", "http://localhost:8080")

    /**
     * The store is looked up on each access; apply() writes in the background.
     */
    private val store get() = BaseApp.baseApp.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    /** The user agreed to the user agreement and the privacy policy. */
    var isAgreeAppPrivacyProtocol: Boolean
        get() = store.getBoolean("agree_privacy_protocol", false)
        set(value) = store.edit().putBoolean("agree_privacy_protocol", value).apply()

    /** A loadable address for an avatar: a stored file's id becomes its URL on the server. */
    fun getUserAvatar(path: Any?): Any? =
        if (path is String && path.isNotBlank() && !path.startsWith("http")) "$BASE_URL/file/download/$path" else path

    /** Takes up a changed base-URL setting. */
    fun checkBaseUrl() {
        // If the property is unset, the current value is kept rather than the localhost default.
        BASE_URL = System.getProperty("app.base.url", BASE_URL)
    }
}
