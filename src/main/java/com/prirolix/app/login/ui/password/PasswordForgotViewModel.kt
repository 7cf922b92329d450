/*
 * Holds the forgot-password form as one Compose state value and resets the password. Every field
 * change goes through update, which copies the current value, so the screen always reads one whole
 * form. onClickGetCode starts the shared sendCodeAndCountDown helper and turns each tick into the
 * button text. onClickModifyPwd sends the reset and then sets isModifySuccess.
 */
package com.prirolix.app.login.ui.password

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import com.hjq.toast.Toaster
import com.prirolix.app.login.R
import com.prirolix.app.login.repo.LoginRepo
import com.prirolix.app.login.repo.sendCodeAndCountDown
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.SingleLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The reset form: phone, SMS code, new password, and the get-code countdown. */
data class PhoneSettingPassword(
    val phone: String,
    val checkNumber: String,
    val password: String,
    val timeCountDownStr: String = "获取验证码",
    val isShowGetCodeTimes: Boolean = false,
) {
    /**
     * Needs a non-empty phone and code and a password of at least 6 characters, so "12345" keeps
     * it false.
     */
    val isEnable get() = phone.isNotEmpty() && checkNumber.isNotEmpty() && password.length >= 6
}

class PasswordForgotViewModel(application: Application) : BaseBisViewModel(application) {
    private val _userPassword = mutableStateOf(PhoneSettingPassword("", "", ""))
    val userPassword: State<PhoneSettingPassword> = _userPassword

    private val modifySuccess = SingleLiveData<Boolean>()
    private var countDownJob: Job? = null

    fun isModifySuccess(): LiveData<Boolean> = modifySuccess

    private fun update(change: PhoneSettingPassword.() -> PhoneSettingPassword) {
        _userPassword.value = _userPassword.value.change()
    }

    /**
     * Non-digits are dropped and the rest cut to 11, so pasted spaces or dashes are removed before
     * the value is stored.
     */
    fun onPhoneChange(phone: String) = update { copy(phone = phone.filter { it.isDigit() }.take(11)) }

    fun onCheckNumberChange(code: String) = update { copy(checkNumber = code.filter { it.isDigit() }.take(6)) }

    fun onPwdChange(password: String) = update { copy(password = password) }

    fun onClickGetCode() {
        val phone = userPassword.value.phone
        if (phone.isEmpty()) {
            Toaster.show(getApplication<Application>().getString(R.string.login_please_input_phone_number))
            return
        }
        // A countdown that is still running makes the press do nothing, so no new code is sent
        // during it.
        if (countDownJob?.isActive == true) return
        countDownJob = vmScope.sendCodeAndCountDown(phone) { left ->
            update {
                // A tick with 59 left shows "59s" and sets isShowGetCodeTimes. At 0 the text
                // becomes the re-get string and the flag clears.
                if (left > 0) copy(timeCountDownStr = "${left}s", isShowGetCodeTimes = true)
                else copy(timeCountDownStr = getApplication<Application>().getString(R.string.login_re_get_code), isShowGetCodeTimes = false)
            }
        }
    }

    fun onClickModifyPwd() {
        val data = userPassword.value
        // An incomplete form returns without any message.
        if (!data.isEnable) return
        vmScope.launch {
            showLoading()
            LoginRepo.resetPassword(data.phone, data.checkNumber, data.password)
            dismissLoading()
            Toaster.show(getApplication<Application>().getString(R.string.login_changed_password))
            // This is set only after the reset call returns, so the observer reacts to a finished
            // reset.
            modifySuccess.value = true
        }
    }
}
