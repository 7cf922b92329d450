package com.prirolix.bis.common.notification

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's notification settings of the app. */
object NotificationUtil {
    fun openNotificationSetting(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
    }

    /** The settings of one notification channel, such as "message" or "call". */
    fun openNotificationChannelSetting(context: Context, channelId: String) {
        context.startActivity(Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId))
    }
}
