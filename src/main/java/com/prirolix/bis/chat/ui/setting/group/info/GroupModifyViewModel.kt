/*
 * Changes a group's avatar. The activity picks an image, the view model uploads it, saves the
 * returned URL as the group's avatar and emits that URL so the page can show it. The result goes
 * out on a shared flow with no replay.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import com.hjq.toast.Toaster
import com.prirolix.bis.chat.repo.GroupManagerRepo
import com.prirolix.bis.chat.repo.req.EditGroupInfoReq
import com.prirolix.bis.common.repo.FileRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.utils.FileUtil
import com.prirolix.lib.base.utils.pickImage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** Changes a group's avatar: the picture is uploaded, then set as the group's. */
class GroupModifyViewModel(app: Application) : BaseBisViewModel(app) {
    /**
     * With one slot of extra buffer, an emit does not wait on a slow collector. With no subscriber
     * at all, the value is dropped.
     */
    private val _modifyAvatarSuccess = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val modifyAvatarSuccess: SharedFlow<String> get() = _modifyAvatarSuccess

    fun modifyGroupAvatar(groupId: String, uri: Uri) {
        vmScope.launch {
            showLoading()
            // The URL may be null; it goes to editGroupInfo as it is and is emitted as empty.
            val url = FileRepo.uploadImage(FileUtil.getPathFromUri(uri)).url
            GroupManagerRepo.editGroupInfo(EditGroupInfoReq(groupId = groupId, avatar = url))
            dismissLoading()
            _modifyAvatarSuccess.emit(url.orEmpty())
        }
    }

    fun showToast(@StringRes id: Int) = Toaster.show(id)
}

/** Lets the user pick the new avatar from the album. */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun selectAvatarBody(context: Context, activity: GroupAvatarActivity) =
    pickImage(activity) { (activity.getViewModel() as GroupModifyViewModel).modifyGroupAvatar(activity.groupId, it) }
