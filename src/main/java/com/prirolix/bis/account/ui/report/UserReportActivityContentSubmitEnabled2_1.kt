package com.prirolix.bis.account.ui.report

internal class UserReportActivityContentSubmitEnabled2_1(
    private val selectedReportType: androidx.compose.runtime.State<com.prirolix.bis.common.repo.response.DictTypeResp?>,
    private val contentInput: androidx.compose.runtime.MutableState<String>,
    private val selectedMediaList: androidx.compose.runtime.MutableState<kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // All three are required. For example, text "   " alone keeps submit disabled, as does an
        // empty media list.
        return selectedReportType.value != null &&
                contentInput.value.isNotBlank() &&
                selectedMediaList.value.isNotEmpty()
    }
}
