/*
 * Delegates to AppConfig.getUserAvatar and casts its result to a nullable String.
 */
package com.prirolix.lib.base.utils

import com.prirolix.api.config.AppConfig

object ImageUtil {
    /** The address of a stored image, from its name. */
    fun getOssUrl(name: String?): String? = AppConfig.getUserAvatar(name) as String?
}
