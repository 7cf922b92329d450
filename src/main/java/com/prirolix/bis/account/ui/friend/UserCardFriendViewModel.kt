/*
 * Drives another user's card: it loads the profile by friendWtId into Compose state and runs the
 * card's actions. Server calls go through UserRepo. Friend requests, deletion and name-card
 * sending go through the Tencent IM SDK, with each callback wrapped in suspendCancellableCoroutine
 * so act can wait for it. Every action runs inside act, which shows loading, turns any exception
 * into a toast and always hides loading. friendWtId must be set before friendUserById or any
 * action, because every call reads it.
 */
package com.prirolix.bis.account.ui.friend

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.bis.account.repo.UserRepo
import com.prirolix.bis.account.repo.resp.UserInfo
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.utils.ChatMessageBuilder
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.im.exception.FriendRelationShipException
import com.prirolix.lib.im.exception.IMException
import com.prirolix.lib.im.model.ImUser
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMFriendshipManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Another user's card: their profile, and adding, messaging, calling, blocking or deleting them. */
open class UserCardFriendViewModel(application: Application) : BaseBisViewModel(application) {
    /**
     * Empty until setFriendWtId runs. Every request and navigation here uses it as it is.
     */
    @JvmField
    protected var friendWtId = ""
    /** Where the card was opened from. */
    private var from: Int? = 0

    private val _mUserInfo = mutableStateOf<UserInfo?>(null)
    val mUserInfo: State<UserInfo?> = _mUserInfo
    private val _isBlack = mutableStateOf(false)
    val isBlack: State<Boolean> = _isBlack
    private val _isShowDeleteDialog = mutableStateOf(false)
    val isShowDeleteDialog: State<Boolean> = _isShowDeleteDialog
    private val _showRequestFriendDialog = mutableStateOf(false)
    val showRequestFriendDialog: State<Boolean> = _showRequestFriendDialog

    fun setMFrom(from: Int?) {
        this.from = from
    }

    fun setFriendWtId(wtId: String) {
        friendWtId = wtId
    }

    /**
     * Launches block on the view model scope. An exception ends the block at that point and its
     * message is shown as a toast, and finally hides loading on every path.
     */
    protected fun act(block: suspend () -> Unit) {
        getVMScope().launch {
            try {
                showLoading()
                block()
            } catch (e: Exception) {
                Toaster.show(e.message)
            } finally {
                dismissLoading()
            }
        }
    }

    /**
     * Open so a subclass can load more after loadUser within one act.
     */
    open fun friendUserById() = act { loadUser() }

    protected suspend fun loadUser() {
        val info = UserRepo.friendInfo(friendWtId)
        _mUserInfo.value = info
        // isBlack starts from the profile, and setNetBlack later changes it without reloading.
        _isBlack.value = info.isBlack
    }

    fun showRequestFriendDialog() { _showRequestFriendDialog.value = true }
    fun dismissRequestFriendDialog() { _showRequestFriendDialog.value = false }
    fun showDeleteDialog() { _isShowDeleteDialog.value = true }
    fun dismissConfirmDialog() { _isShowDeleteDialog.value = false }

    /** Sends the friend request with [wording]. */
    fun addUserFriend(wording: String) = act {
        dismissRequestFriendDialog()
        // The IM callback resumes the coroutine once. onError resumes with
        // FriendRelationShipException, so the toast below is skipped and act shows the error
        // instead.
        suspendCancellableCoroutine { cont ->
            V2TIMManager.getFriendshipManager().addFriend(V2TIMFriendAddApplication(friendWtId).apply { setAddWording(wording) },
                object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                    override fun onSuccess(t: V2TIMFriendOperationResult) = cont.resume(Unit)
                    override fun onError(code: Int, desc: String?) = cont.resumeWithException(FriendRelationShipException(code, desc))
                })
        }
        Toaster.show("好友申请已发送")
        // Starts a separate act, so the reload runs on its own and a failure shows its own toast.
        friendUserById()
    }

    /** Ends the friendship and closes the card. */
    fun deleteFriendUser() = act {
        dismissConfirmDialog()
        suspendCancellableCoroutine { cont ->
            V2TIMManager.getFriendshipManager().deleteFromFriendList(listOf(friendWtId), V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH,
                object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                    override fun onSuccess(t: List<V2TIMFriendOperationResult>) = cont.resume(Unit)
                    override fun onError(code: Int, desc: String?) = cont.resumeWithException(FriendRelationShipException(code, desc))
                })
        }
        // Reached only after the IM deletion succeeds. A failure leaves the card open and shows a
        // toast.
        destroyActivity()
    }

    fun setNetBlack(checked: Boolean) = act {
        UserRepo.setBlack(friendWtId, checked)
        // Set only after the server call returns, so a failed request leaves the switch where it
        // was.
        _isBlack.value = checked
    }

    fun toSetTagPage() {
        router().build("/account/UserAddTagActivity").withString("wtId", friendWtId).navigation()
    }

    /** Picks a name card to send to this user; the pick comes back to [activity]. */
    fun selectNameCard(activity: Activity) {
        // The request code here is the one the activity's result handler must match to receive the
        // picked card.
        router().build("/message/NameCardSelect").navigation(activity, 4371)
    }

    /** Sends [card], the name card picked for it, to this user. */
    fun sendNameCard(card: ImUser) = act {
        val message = ChatMessageBuilder.buildNameCardMessage(card.displayString, card.userId, card.faceUrl).v2TIMMessage
        suspendCancellableCoroutine { cont ->
            V2TIMManager.getMessageManager().sendMessage(message, friendWtId, null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage) = cont.resume(Unit)
                // A send error resumes with IMException, which act turns into a toast.
                override fun onError(code: Int, desc: String?) = cont.resumeWithException(IMException(code, desc))
            })
        }
    }

    fun toSendMessagePage() {
        // Does nothing until the profile has loaded.
        val info = mUserInfo.value ?: return
        startChatActivity(ChatInfo(friendWtId, 1, info.displayName, info.avatar))
    }

    /** Calls this user: by voice when [isOfficial], else by video. */
    fun startCall(isOfficial: Boolean) {
        router().build("/chat/CallActivity").withString("userId", friendWtId).withBoolean("video", !isOfficial).navigation()
    }
}
