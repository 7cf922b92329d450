/*
 * Response models for help entries and app version info; their default values let either be built
 * with no arguments.
 */
package com.prirolix.bis.me.repo.model

data class HelpData(val id: String = "", val title: String = "", val content: String = "")

data class VersionModel(val versionCode: Int = 0, val versionName: String = "", val downloadUrl: String = "", val updateContent: String = "")
