/*
 * Gathers the home screen's helpers: aliases for the repositories, an IM login wrapper over the IM
 * SDK's V2TIMManager, the notification sound, and HomeActivity extensions. These extensions feed
 * counts from FlowBus and ConversationRepo into HomeViewModel. Each collector suspends while its
 * flow runs, so they need separate coroutines to run side by side; collectUnreadCount never
 * returns. requestFriendRequestCount emits on FlowBus for the contacts side to answer.
 */
package com.prirolix.bis.home.ui.home

import android.app.Application
import android.media.Ringtone
import android.media.RingtoneManager
import androidx.lifecycle.ViewModelProvider
import com.prirolix.bis.common.store.StoreManager
import com.prirolix.bis.common.websocket.GroupNotify
import com.prirolix.bis.home.repo.HomeRepo
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.http.kt.NetException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKListener

/**
 * homeRepo and tokenService are both HomeRepo, and chatService is the IMManager below.
 */
internal val homeRepo = HomeRepo
internal val tokenService = HomeRepo
internal val systemService = StoreManager
internal val chatService = IMManager

/** A failure read as the server's code (-1 when it did not answer) and message. */
internal inline fun <T> Result<T>.onFailure(action: (code: Int, message: String?) -> Unit) =
    onFailure { action((it as? NetException)?.code ?: -1, it.message) }

/** The sounds of new messages. */
object SoundUtil {
    /**
     * Null until loadSystemSound runs, and still null if the system gives no ringtone, so callers
     * need a null check.
     */
    var notice: Ringtone? = null
        private set

    /** Loads the system's notification sound. */
    fun loadSystemSound(application: Application) {
        // Each call replaces the ringtone loaded before.
        notice = RingtoneManager.getRingtone(application, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
    }
}

/** The login to the IM server. */
object IMManager {
    /**
     * loginServer forwards the SDK's callback to one of these, with the SDK's error code and
     * description on failure.
     */
    interface LoginListenerEx {
        fun onSuccess()
        fun onFailed(errorCode: Int, errorMsg: String?)
    }

    /** Logs [userId] in with the IM [token]; [pwd] is for the IM server's own login, which the IM SDK does not take. */
    @Suppress("UNUSED_PARAMETER")
    fun loginServer(userId: String, pwd: ByteArray, token: String, listener: LoginListenerEx) {
        // The outcome arrives later through the listener; this call returns at once.
        V2TIMManager.getInstance().login(userId, token, object : V2TIMCallback {
            override fun onSuccess() = listener.onSuccess()
            override fun onError(code: Int, desc: String?) = listener.onFailed(code, desc)
        })
    }
}

/**
 * Holds the IM user id, which getsId returns.
 */
class GimToken(private val sId: String) {
    fun getsId() = sId
}

/**
 * Wraps the token so callers reach the id through mGimToken.
 */
class ImLoginInfo(val mGimToken: GimToken)

/**
 * getImLoginInfo reads the IM SDK's current login user on every call and returns null when that id
 * is empty.
 */
object HawkUtil {
    /** Who is logged in to IM now; null when nobody is. */
    fun getImLoginInfo(): ImLoginInfo? = V2TIMManager.getInstance().loginUser.takeIf { it.isNotEmpty() }?.let { ImLoginInfo(GimToken(it)) }
}

/** The toolbar follows the link to the IM server. */
fun listenImConnection(vm: HomeViewModel) = V2TIMManager.getInstance().addIMSDKListener(object : V2TIMSDKListener() {
    // Each listenImConnection call adds another listener that keeps the view model alive.
    // Connecting counts as not connected, so the flag is false while a reconnect is under way.
    override fun onConnecting() {
        vm.isImConnect.value = false
    }

    // Only a successful connection sets the flag to true.
    override fun onConnectSuccess() {
        vm.isImConnect.value = true
    }

    // The failure's code and message are dropped; only the flag changes.
    override fun onConnectFailed(code: Int, error: String?) {
        vm.isImConnect.value = false
    }
})

/** The user's saved faces for the chat input. */
suspend fun loadCustomFaces(vm: HomeViewModel) {
    // A failure is swallowed, so a missing face list does not stop the caller.
    runCatching { vm.getCustomFaceList() }
}

/**
 * ViewModelProvider on the activity returns the same HomeViewModel that HomeActivityScreen uses,
 * so updates made here show on screen.
 */
private val HomeActivity.homeViewModel get() = ViewModelProvider(this)[HomeViewModel::class.java]

/** The friend-request count on the contacts tab. */
internal suspend fun HomeActivity.collectFriendRequestCount() =
    FlowBus.autoRemoveCollect<Int>("FRIEND-UNREAD_COUNT_FRIEND_REQ").collect { homeViewModel.updateFriendNotifyCount(it) }

/** The group-notice count on the contacts tab. */
internal suspend fun HomeActivity.collectGroupNoticeCount() =
    FlowBus.autoRemoveCollect<GroupNotify>("Group-GROUP_NOTIFICATION_COUNT").collect { homeViewModel.updateGroupNotifyCount(it) }

/** The unread messages on the message tab. */
internal suspend fun HomeActivity.collectUnreadCount(): Nothing =
    ConversationRepo.totalUnread.collect { homeViewModel.message.badgeAmount.intValue = it.toInt() }

/** The conversations as IM has them now. */
internal suspend fun HomeActivity.refreshConversations() {
    // A failed refresh is dropped, and the conversations stay as they were.
    runCatching { ConversationRepo.refresh() }
}

/** Asks the contacts for their friend-request count. */
internal suspend fun HomeActivity.requestFriendRequestCount() = FlowBus.emit("FriendRelationShip-Friend-Request-Number-Refresh", Unit)
