package com.prirolix.bis.account.ui.report

class UserReportActivityContentLambda18DebounceClick(
    private val debounceTime: kotlin.Long,
    private val lastTimeClicked: androidx.compose.runtime.MutableLongState,
    private val activity: UserReportActivity,
    private val contentInput: androidx.compose.runtime.MutableState<String>,
    private val selectedMediaList: androidx.compose.runtime.MutableState<kotlin.collections.List<com.luck.picture.lib.entity.LocalMedia>>
) : () -> Unit {
    override fun invoke() {
        // uptimeMillis is monotonic, so wall-clock changes cannot break the gap check.
        val now = android.os.SystemClock.uptimeMillis()
        // Submits only if the previous click was longer ago than debounceTime.
        if (now - lastTimeClicked.longValue > debounceTime) {
            activity.reportViewModel.report(
                contentInput.value,
                selectedMediaList.value
            )
        }
        // Also runs for ignored clicks, so tapping faster than debounceTime keeps extending the
        // wait.
        lastTimeClicked.longValue = now
    }
}
