/*
 * Decides whether the report can be submitted, reading three pieces of shared state on each call.
 * Because these are Compose state, a caller that reads the result during composition updates
 * whenever any of them changes.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.luck.picture.lib.entity.LocalMedia
import com.prirolix.bis.common.repo.response.DictTypeResp

internal class UserReportActivitySubmitEnabled(
    private val selectedReportType: State<DictTypeResp?>,
    private val contentInput: MutableState<String>,
    private val selectedMediaList: MutableState<List<LocalMedia>>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // All three are required. For example, text "   " alone keeps submit disabled, as does an
        // empty media list.
        return selectedReportType.value != null &&
                contentInput.value.isNotBlank() &&
                selectedMediaList.value.isNotEmpty()
    }
}
