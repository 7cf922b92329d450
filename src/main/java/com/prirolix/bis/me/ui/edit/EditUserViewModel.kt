/*
 * Holds the edit page's profile fields and dialog flags as Compose state and writes changes to the
 * server. Every change goes through save, which emits ME-userInfoChanged after a successful
 * update. The collector started in init hears that event and calls loadingUser, so the shown
 * fields come from a fresh fetch rather than from the value just sent. Avatar changes first copy
 * the picked image into a cache file and upload it.
 */
package com.prirolix.bis.me.ui.edit

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.bis.common.repo.FileRepo
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.req.UpdateUserReq
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.FlowBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

/** The user's profile as the edit page shows it, and its changes saved to the server. */
class EditUserViewModel(application: Application) : BaseBisViewModel(application) {
    private val _phone = mutableStateOf("")
    val phone: State<String> = _phone
    private val _userName = mutableStateOf("")
    val userName: State<String> = _userName
    private val _gender = mutableStateOf("")
    val gender: State<String> = _gender
    private val _brithDay = mutableStateOf("")
    val brithDay: State<String> = _brithDay
    private val _avatar = mutableStateOf("")
    val avatar: State<String> = _avatar
    private val _bio = mutableStateOf("")
    val bio: State<String> = _bio
    private val _qrCode = mutableStateOf("")
    val qrCode: State<String> = _qrCode
    private val _wtId = mutableStateOf("")
    val wtId: State<String> = _wtId
    private val _show = mutableStateOf(false)
    val show: State<Boolean> = _show
    private val _isShowGender = mutableStateOf(false)
    val isShowGender: State<Boolean> = _isShowGender
    private val _showDatePicker = mutableStateOf(false)
    val showDatePicker: State<Boolean> = _showDatePicker

    /**
     * The collector lives as long as viewModelScope, so it stops together with the view model.
     */
    init {
        // A change saved by another page (the bio editor) is shown here too.
        viewModelScope.launch { FlowBus.autoRemoveCollect("ME-userInfoChanged").collect { loadingUser() } }
    }

    fun loadingUser() {
        viewModelScope.launch {
            val user = MeRepo.getUserInfo()
            _phone.value = user.phone
            _userName.value = user.nickname
            // Only 1 shows as 女; 0 and any other value show as 男.
            _gender.value = if (user.gender == 1) "女" else "男"
            _brithDay.value = user.birthday
            _avatar.value = user.avatar
            _bio.value = user.bio
            _qrCode.value = user.qrcode
            _wtId.value = user.wtId
        }
    }

    /** Saves [req], then shows the profile as the server has it. */
    private fun save(req: UpdateUserReq, then: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                // then runs only after both the update and the event succeed. On an error the
                // message is shown and then is skipped, so, for example, the bio editor stays
                // open.
                MeRepo.modifyUserInfo(req)
                FlowBus.emit("ME-userInfoChanged", null)
                then()
            } catch (e: Exception) {
                Toaster.show(e.message)
            }
        }
    }

    /** Uploads the picked image and makes it the avatar. */
    fun modifyAvatar(uri: Uri) {
        viewModelScope.launch {
            try {
                // One fixed file in the cache directory, overwritten by each pick.
                val file = File(application.cacheDir, "avatar")
                // Copying a stream blocks, so it runs on the IO dispatcher, off the main thread.
                withContext(Dispatchers.IO) {
                    application.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                }
                // save starts its own coroutine, so an error in the update is reported by save's
                // catch. The catch here covers only the copy and the upload.
                save(UpdateUserReq(avatar = FileRepo.uploadImage(file.path).url))
            } catch (e: Exception) {
                Toaster.show(e.message)
            }
        }
    }

    /** 0 male, 1 female. */
    fun selectGender(gender: Int) = save(UpdateUserReq(gender = gender))

    /** The birthday picked, in milliseconds; none leaves it as it is. */
    fun modifyBirthday(millis: Long?) {
        millis ?: return
        // The picker gives the day's midnight in UTC.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Formatting in UTC rather than the device zone keeps that midnight on its own day. West
        // of UTC the same instant falls on the evening before, which would save a day too early.
        save(UpdateUserReq(birthday = format.format(Date(millis))))
    }

    /** Saves a changed bio and closes the editor. */
    fun modifyBio(newBio: String, oldBio: String) {
        // An unchanged bio closes the editor at once without a request. A changed one closes it
        // only after the save succeeds.
        if (newBio == oldBio) destroyActivity() else save(UpdateUserReq(bio = newBio)) { destroyActivity() }
    }

    /**
     * These flags open and close the avatar, gender and date dialogs; the page reads them through
     * show, isShowGender and showDatePicker.
     */
    fun showAvatarDialog() { _show.value = true }
    fun hideAvatarDialog() { _show.value = false }
    fun showGenderDialog() { _isShowGender.value = true }
    fun hideGenderDialog() { _isShowGender.value = false }
    fun showBirthDayDialog() { _showDatePicker.value = true }
    fun hideBirthDayDialog() { _showDatePicker.value = false }
}
