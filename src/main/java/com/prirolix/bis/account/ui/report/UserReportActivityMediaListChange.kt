/*
 * Sets the report's selected media in shared Compose state, replacing the previous list, and
 * readers recompose with the new one.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState
import com.luck.picture.lib.entity.LocalMedia

internal class UserReportActivityMediaListChange(
    private val selectedMediaList: MutableState<List<LocalMedia>>
) : (List<LocalMedia>) -> Unit {
    /**
     * Replaces the whole selection with the list given, rather than appending to it.
     */
    override fun invoke(mediaList: List<LocalMedia>) {
        selectedMediaList.value = mediaList
    }
}
