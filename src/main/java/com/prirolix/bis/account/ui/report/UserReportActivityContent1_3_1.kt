package com.prirolix.bis.account.ui.report

internal class UserReportActivityContent1_3_1(
    private val selectedMediaList: androidx.compose.runtime.MutableState<kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>>
) : (kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>) -> Unit {
    /**
     * Replaces the whole selection with the list given, rather than appending to it.
     */
    override fun invoke(mediaList: kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>) {
        selectedMediaList.value = mediaList
    }
}
