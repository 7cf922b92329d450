/*
 * Drives the new-phone step of changing the bound phone. The page feeds its input through
 * updatePhone and updateCheckNumber. getCode texts a code and ticks a countdown into the button
 * label. toChangBindPage sends the phone, the code and the ticket given to loadUser, then closes
 * the page on success. loadUser must be called before the change, or an empty ticket is sent.
 */
package com.prirolix.bis.me.ui.setting.changebind

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.app.login.repo.sendCodeAndCountDown
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Binds a new phone: its SMS code, then the change, allowed by the ticket the old phone's check gave. */
class ChangeBindViewModel(application: Application) : BaseBisViewModel(application) {
    companion object {
        /** What the code is for: binding a new phone. */
        const val CODE_TYPE_CHANGE_BIND = 2
    }

    private var ticket = ""
    private val _phone = mutableStateOf("")
    val phone: State<String> = _phone
    private val _checkNumber = mutableStateOf("")
    val checkNumber: State<String> = _checkNumber
    private val _countDownTime = mutableStateOf("获取验证码")
    val countDownTime: State<String> = _countDownTime
    private val _isShowCountDown = mutableStateOf(false)
    val isShowCountDown: State<Boolean> = _isShowCountDown
    val phoneNumberHint = "请输入验证码"
    private var countDown: Job? = null

    fun loadUser(ticket: String) {
        this.ticket = ticket
    }

    fun updatePhone(phone: String) {
        // Input is cut to 11 characters: a 13-character paste keeps only its first 11.
        _phone.value = phone.take(11)
    }

    fun updateCheckNumber(code: String) {
        // Codes are cut to 6 characters.
        _checkNumber.value = code.take(6)
    }

    /** Texts a code to the new phone, then counts 60 s down before the next. */
    fun getCode() {
        // Only the length is checked, not whether the characters are digits.
        if (phone.value.length != 11) {
            Toaster.show("请输入手机号码")
            return
        }
        // While a countdown is running, further taps do nothing.
        if (countDown?.isActive == true) return
        countDown = getVMScope().sendCodeAndCountDown(phone.value, { MeRepo.getSmsCodeByBindPhoneV1(it, CODE_TYPE_CHANGE_BIND) }) { left ->
            _isShowCountDown.value = left > 0
            _countDownTime.value = if (left > 0) "${left}s" else "获取验证码"
        }
    }

    /** Binds the new phone and closes the page. */
    fun toChangBindPage() {
        getVMScope().launch {
            try {
                showLoading()
                MeRepo.changeBindPhone(phone.value, checkNumber.value, ticket)
                Toaster.show("绑定成功")
                destroyActivity()
            } catch (e: Exception) {
                Toaster.show(e.message)
            } finally {
                // Runs on success and on failure alike, so the loading dialog never stays up.
                dismissLoading()
            }
        }
    }
}
