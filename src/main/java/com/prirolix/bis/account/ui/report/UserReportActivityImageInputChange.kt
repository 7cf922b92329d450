/*
 * Wraps the image-selection callback as a function object. Each selection change reaches
 * onMediaListChanged once, and empty lists are passed on too.
 */
package com.prirolix.bis.account.ui.report

import com.luck.picture.lib.entity.LocalMedia

internal class UserReportActivityImageInputChange(
    private val onMediaListChanged: (List<LocalMedia>) -> Unit
) : (List<LocalMedia>) -> Unit {
    /**
     * Passes the caller's list on as the same reference, with no filtering.
     */
    override fun invoke(mediaList: List<LocalMedia>) {
        onMediaListChanged(mediaList)
    }
}
