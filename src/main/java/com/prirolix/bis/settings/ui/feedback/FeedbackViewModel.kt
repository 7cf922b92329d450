package com.prirolix.bis.settings.ui.feedback

import android.app.Application
import com.hjq.toast.Toaster
import com.prirolix.bis.settings.R
import com.prirolix.bis.settings.repo.SettingsRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import kotlinx.coroutines.launch

class FeedbackViewModel(application: Application) : BaseBisViewModel(application) {
    /** Sends the feedback, then closes the screen. */
    fun submitContactFeedback(content: String, contact: String) {
        vmScope.launch {
            showLoading()
            SettingsRepo.feedback(content, contact)
            dismissLoading()
            Toaster.show(getApplication<Application>().getString(R.string.settings_feedback_success))
            destroyActivity()
        }
    }
}
