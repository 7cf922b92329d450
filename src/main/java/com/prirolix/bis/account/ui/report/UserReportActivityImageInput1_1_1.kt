package com.prirolix.bis.account.ui.report

internal class UserReportActivityImageInput1_1_1(
    private val onMediaListChanged: (kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>) -> Unit
) : (kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>) -> Unit {
    /**
     * Passes the caller's list on as the same reference, with no filtering.
     */
    override fun invoke(mediaList: kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>) {
        onMediaListChanged(mediaList)
    }
}
