/*
 * Loads the bound phone and whether a real name is on record, and routes to the security pages.
 */
package com.prirolix.bis.me.ui.setting.security

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

/** Account and security: the bound phone, the password and the real-name verification. */
class SecuritySettingViewModel(application: Application) : BaseBisViewModel(application) {
    private val _phone = mutableStateOf("")
    val phone: State<String> = _phone
    /**
     * True until the load finishes, so the real-name entry counts as editable before the check
     * returns.
     */
    private val enableEditId = mutableStateOf(true)

    fun loadUser() {
        getVMScope().launch {
            _phone.value = MeRepo.getUserInfo().phone
            // An empty id2Meta means no real name is on record, so editing stays allowed.
            enableEditId.value = MeRepo.id2Meta().id2Meta.isEmpty()
        }
    }

    /** Whether no real name is verified yet. */
    fun isEnableEditId() = enableEditId.value

    private fun to(path: String) = router().build(path).navigation()

    fun toVerificationPage() = to("/me/VerificationActivity")
    fun toModifyUserPassword() = to("/login/PasswordForgotActivity")
    fun toBindId() = to("/me/BindIdAccountActivity")
}
