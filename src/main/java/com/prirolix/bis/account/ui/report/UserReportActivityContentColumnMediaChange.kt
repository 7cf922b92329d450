/*
 * Wraps the media callback as a function object for the content column. Each new selection reaches
 * onSelectedMediaListChanged as a whole list rather than as a change to the old one.
 */
package com.prirolix.bis.account.ui.report

import com.luck.picture.lib.entity.LocalMedia

/**
 * Forwards changes of the selected media list.
 */
class UserReportActivityContentColumnMediaChange (
    private val onSelectedMediaListChanged: ((List<LocalMedia>) -> Unit),
) : ((List<LocalMedia>) -> Unit) {
    /**
     * The list is forwarded as received, including an empty list.
     */
    override fun invoke(mediaList: List<LocalMedia>) {
        onSelectedMediaListChanged(mediaList)
    }
}
