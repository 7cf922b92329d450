/*
 * The settings home: its rows navigate by route, and its account actions end the session. Deleting
 * the account calls the server first and runs logout only once that call succeeds.
 */
package com.prirolix.bis.me.ui.setting

import android.app.Application
import android.content.Intent
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.lib.base.extension.router
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.launch

/** The settings home: its rows lead to the settings pages; logout and account deletion. */
class SettingHomeViewModel(application: Application) : BaseBisViewModel(application) {
    /**
     * Each page method differs only in its route.
     */
    private fun to(path: String) = router().build(path).navigation()

    fun editInfo() = to("/me/EditUserActivity")
    fun securityPage() = to("/me/SecuritySettingActivity")
    fun notifyPage() = to("/me/NotifyActivity")
    fun privacyPage() = to("/me/PrivacySettingActivity")
    fun generalPage() = to("/me/GeneralSettingActivity")
    fun underagePage() = to("/me/UnderageActivity")

    /** Deletes the account on the server, then logs out. */
    fun delUserAccount() {
        getVMScope().launch {
            try {
                MeRepo.delUserAccount()
                // Reached only after the delete succeeds. On failure the message is shown and the
                // user stays logged in.
                logout()
            } catch (e: Exception) {
                Toaster.show(e.message)
            }
        }
    }

    /** Forgets the login, leaves IM and starts over at the login screen. */
    fun logout() {
        // Replacing the stored user with an empty LoginUser forgets the login locally.
        router().navigation(AccountService::class.java).user = LoginUser()
        // The null callback means the IM logout result is ignored.
        V2TIMManager.getInstance().logout(null)
        // NEW_TASK together with CLEAR_TASK drops every open page, so the back button cannot
        // return into the logged-out app.
        router().build("/login/PhoneLoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
    }
}
