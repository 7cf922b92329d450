/*
 * Holds the password login form as Compose state and runs the login. The screen writes fields
 * through updateLoginPsw and reads loginPhonePassword. switchLoginIn checks the agreement, then
 * the fields, then calls login on vmScope and passes its result to loginSuccess. showPrivacyDialog
 * drives the agreement dialog, and agreePrivacy and disagreePrivacy close it.
 */
package com.prirolix.app.login.ui.password

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.app.login.R
import com.prirolix.app.login.loginSuccess
import com.prirolix.app.login.repo.LoginRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import kotlinx.coroutines.launch

/** The password login form; [flag] is the ticked agreement. */
data class LoginPhonePassword(val phone: String = "", val password: String = "", val flag: Boolean = false)

open class LoginViewModel(application: Application) : BaseBisViewModel(application) {
    private val _loginPhonePassword = mutableStateOf(LoginPhonePassword())
    val loginPhonePassword: State<LoginPhonePassword> = _loginPhonePassword

    private val _showPrivacyDialog = mutableStateOf(false)
    val showPrivacyDialog: State<Boolean> = _showPrivacyDialog

    /**
     * A null argument keeps that field as it is. Phone keeps only digits, at most 11, so
     * "138-0013-8000 5" becomes "13800138000".
     */
    fun updateLoginPsw(phone: String? = null, password: String? = null, loginFlag: Boolean? = null) {
        val now = _loginPhonePassword.value
        _loginPhonePassword.value = now.copy(
            phone = phone?.filter { it.isDigit() }?.take(11) ?: now.phone,
            password = password ?: now.password,
            flag = loginFlag ?: now.flag
        )
    }

    /** Logs in; without the agreement ticked it asks for it first. */
    @Suppress("UNUSED_PARAMETER")
    fun switchLoginIn(activity: Activity) {
        val data = loginPhonePassword.value
        // The agreement is checked before the fields, so an unticked form with empty fields opens
        // the dialog, not the toast.
        if (!data.flag) {
            _showPrivacyDialog.value = true
            return
        }
        if (data.phone.isEmpty() || data.password.isEmpty()) {
            Toaster.show(getApplication<Application>().getString(R.string.login_password_input_tips))
            return
        }
        vmScope.launch {
            showLoading()
            loginSuccess(login(data.phone, data.password))
            dismissLoading()
        }
    }

    /**
     * Open so a subclass can log in another way while switchLoginIn keeps its checks.
     */
    protected open suspend fun login(account: String, password: String) = LoginRepo.loginByPassword(account, password)

    /**
     * This only ticks the agreement, so the user must press login again.
     */
    fun agreePrivacy() {
        _showPrivacyDialog.value = false
        updateLoginPsw(loginFlag = true)
    }

    fun disagreePrivacy() {
        _showPrivacyDialog.value = false
    }
}
