/*
 * Opens a page through whichever app handles ACTION_VIEW for the URL, from anywhere in the app.
 */
package com.prirolix.api.common

import android.content.Intent
import android.net.Uri
import com.prirolix.lib.base.BaseApp

/** Opens the page at [url] under [title]. */
fun toWebView(title: String, url: String) {
    // FLAG_ACTIVITY_NEW_TASK lets the start go through BaseApp.baseApp instead of an activity;
    // startActivity throws if no app can view the URL.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .putExtra(Intent.EXTRA_TITLE, title)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    BaseApp.baseApp.startActivity(intent)
}

/** [toWebView] with this text as the title. */
@JvmName("toWebViewTitled")
fun String.toWebView(url: String) = toWebView(this, url)
