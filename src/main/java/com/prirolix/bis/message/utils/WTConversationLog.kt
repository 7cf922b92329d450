package com.prirolix.bis.message.utils

import android.util.Log

/** The conversation module's log. */
object WTConversationLog {
    private const val TAG = "WTConversation"

    fun e(tag: String, msg: String) {
        Log.e(TAG, "$tag: $msg")
    }
}
