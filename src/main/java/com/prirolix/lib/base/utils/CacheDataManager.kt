package com.prirolix.lib.base.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** The app's cache: its size for the settings row, and clearing it. */
object CacheDataManager {
    private fun Context.cacheDirs() = listOfNotNull(cacheDir, externalCacheDir)

    private fun File.size(): Long = if (isDirectory) listFiles().orEmpty().sumOf { it.size() } else length()

    fun getTotalCacheSize(context: Context): String {
        val bytes = context.cacheDirs().sumOf { it.size() }.toDouble()
        val units = listOf("B", "KB", "MB", "GB")
        var value = bytes
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${bytes.toLong()}B" else String.format(Locale.ROOT, "%.2f%s", value, units[unit])
    }

    fun clearAllCache(context: Context) {
        context.cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
