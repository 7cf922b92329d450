/*
 * Submits the report from the current text and media, and drops clicks that come too close
 * together. The time of the last click is kept in a MutableLongState passed in from outside, so
 * the gap is measured against shared state rather than anything this object holds.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.luck.picture.lib.entity.LocalMedia

class UserReportActivitySubmitDebouncedClick(
    private val debounceTime: Long,
    private val lastTimeClicked: MutableLongState,
    private val activity: UserReportActivity,
    private val contentInput: MutableState<String>,
    private val selectedMediaList: MutableState<List<LocalMedia>>
) : () -> Unit {
    override fun invoke() {
        // uptimeMillis is monotonic, so wall-clock changes cannot break the gap check.
        val now = android.os.SystemClock.uptimeMillis()
        // Submits only if the previous click was longer ago than debounceTime.
        if (now - lastTimeClicked.longValue > debounceTime) {
            // For example, with debounceTime 500 and the last click at 1000, a click at 1600
            // submits because 600 > 500. A click at 1500 does not, because the gap must be
            // strictly greater.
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
