/*
 * Sets one chat's background on the server. The settings page first passes in the chat. The user
 * then either picks a picture, which is uploaded and its URL sent, or resets to the default by
 * sending an empty URL. Both paths go through one save routine that shows loading, posts the
 * request, hides loading and confirms with a toast.
 */
package com.prirolix.bis.chat.ui.bg

import android.app.Application
import android.content.Context
import android.net.Uri
import com.hjq.toast.Toaster
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.common.repo.FileRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.utils.FileUtil
import com.prirolix.lib.base.utils.pickImage
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.NetReq
import kotlinx.coroutines.launch

/** A chat's background on the server: [url] empty is the default. */
class ChatBgReq(val id: String, val type: Int, val url: String) : NetReq()

/** Sets one chat's ([type] 1 a user's, 2 a group's) background: a picture uploaded, or the default again. */
class ChatBgSettingViewModel(app: Application) : BaseBisViewModel(app) {
    private val SET_BG = AppConfig.BASE_URL + "/user/chat/background/set"
    private var id = ""
    private var type = 1

    /**
     * Must be called before either save path; a null id becomes empty, and until this runs the
     * type is 1.
     */
    fun setChatInfo(id: String?, type: Int) {
        this.id = id.orEmpty()
        this.type = type
    }

    /**
     * [url] is a suspend function, so the upload runs inside the same coroutine, after loading
     * shows and before the request is built.
     */
    private fun save(url: suspend () -> String) = vmScope.launch {
        showLoading()
        KtHttpClient.post().url(SET_BG).params(ChatBgReq(id, type, url())).suspendT(Any::class.java)
        dismissLoading()
        Toaster.show("设置成功")
    }

    /**
     * A missing URL in the upload result is sent as empty, the same value setDefaultBg sends.
     */
    fun uploadData(uri: Uri) = save { FileRepo.uploadImage(FileUtil.getPathFromUri(uri)).url.orEmpty() }

    fun setDefaultBg() = save { "" }
}

/** Lets the user pick the background from the album. */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun sendPictureSuspend(context: Context, activity: ChatBGSettingActivity) =
    pickImage(activity) { activity.chatSettingViewModel.uploadData(it) }
