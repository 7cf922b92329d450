/*
 * Holds the SMS login form and the one-key login as Compose state. Field changes go through
 * update, which replaces the whole PhoneLoginData. getSmsCode starts the shared countdown helper
 * and writes each tick into countDown. loginBySms checks the agreement, then the fields, before
 * calling the repository and handing the result to loginSuccess.
 */
package com.prirolix.app.login.ui.phone

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.app.login.R
import com.prirolix.app.login.loginSuccess
import com.prirolix.app.login.repo.LoginRepo
import com.prirolix.app.login.repo.sendCodeAndCountDown
import com.prirolix.bis.common.vm.BaseBisViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The SMS login form. */
data class PhoneLoginData(
    val phone: String = "",
    val code: String = "",
    val isCheck: Boolean = false,
    /** Seconds left before another code may be asked for; 0 when one may. */
    val countDown: Int = 0,
)

class PhoneLoginViewModel(application: Application) : BaseBisViewModel(application) {
    private val _showPhoneSmsLogin = mutableStateOf(false)
    /**
     * Reads and writes go through _showPhoneSmsLogin, the same state isShowPhoneSmsCompose
     * returns, so a set here recomposes its readers.
     */
    var showPhoneSmsLogin: Boolean
        get() = _showPhoneSmsLogin.value
        set(value) {
            _showPhoneSmsLogin.value = value
        }

    fun isShowPhoneSmsCompose(): State<Boolean> = _showPhoneSmsLogin

    private val _showPrivacyDialog = mutableStateOf(false)
    val showPrivacyDialog: State<Boolean> = _showPrivacyDialog

    private val _loginData = mutableStateOf(PhoneLoginData())
    val loginData: State<PhoneLoginData> = _loginData

    private var countDownJob: Job? = null

    private fun update(change: PhoneLoginData.() -> PhoneLoginData) {
        _loginData.value = _loginData.value.change()
    }

    fun onPhoneChange(phone: String) = update { copy(phone = phone.filter { it.isDigit() }.take(11)) }

    fun onCodeChange(code: String) = update { copy(code = code.filter { it.isDigit() }.take(6)) }

    fun onCheckChange(check: Boolean) = update { copy(isCheck = check) }

    /** Asks the server to text a code to the phone, then counts 60 s down before the next. */
    fun getSmsCode() {
        val phone = loginData.value.phone
        if (phone.isEmpty()) {
            Toaster.show(getApplication<Application>().getString(R.string.login_please_input_phone_number))
            return
        }
        // Presses during a running countdown are ignored, so no second code is asked for.
        if (countDownJob?.isActive == true) return
        // Each tick stores the seconds left, and the screen shows the get-code text again at 0.
        countDownJob = vmScope.sendCodeAndCountDown(phone) { left -> update { copy(countDown = left) } }
    }

    /** Logs in with the code; without the agreement ticked it asks for it first. */
    fun loginBySms() {
        val data = loginData.value
        if (!data.isCheck) {
            _showPrivacyDialog.value = true
            return
        }
        // An empty phone or code shows the code hint, even when only the phone is missing.
        if (data.phone.isEmpty() || data.code.isEmpty()) {
            Toaster.show(getApplication<Application>().getString(R.string.login_input_check_number_hint))
            return
        }
        vmScope.launch {
            showLoading()
            loginSuccess(LoginRepo.loginBySms(data.phone, data.code))
            dismissLoading()
        }
    }

    /** Agreeing in the dialog ticks the agreement and goes on with the login. */
    fun agreePrivacy() {
        _showPrivacyDialog.value = false
        onCheckChange(true)
        // onCheckChange has just set isCheck, so this call skips the dialog and goes on to the
        // field checks.
        loginBySms()
    }

    fun dismissPrivacyDialog() {
        _showPrivacyDialog.value = false
    }

    /** Logs in with a one-key login token of the phone operator. */
    suspend fun login(token: String) {
        // This runs in the caller's coroutine with no loading indicator, unlike loginBySms.
        loginSuccess(LoginRepo.loginByOneKey(token))
    }
}
