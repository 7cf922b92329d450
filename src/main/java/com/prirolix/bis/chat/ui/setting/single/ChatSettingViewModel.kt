/*
 * View model of the one-to-one chat settings page. setChatInfo stores the chat, which fixes the
 * user id and the conversation id. It then asks the IM SDK for the other user's profile and for
 * the friend list to fill userInfo, and loads the switches through the base class. Clearing
 * history and opening the user card use the same user id.
 */
package com.prirolix.bis.chat.ui.setting.single

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.bis.chat.ui.setting.ConversationSettingViewModel
import com.prirolix.bis.tuichat.bean.ChatInfo
import com.prirolix.lib.base.extension.router
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.launch

/** The other side as the settings show it: its IM signature, and whether the chat is with a stranger. */
data class ChatUserInfo(val txSig: String?, val tempChat: Boolean?)

/** A one-to-one chat's settings: who it is with, its pin / do-not-disturb / fold state, clearing its messages. */
class ChatSettingViewModel(app: Application) : ConversationSettingViewModel(app) {
    private val _chatInfo = mutableStateOf<ChatInfo?>(null)
    val chatInfo: State<ChatInfo?> get() = _chatInfo
    private val _userInfo = mutableStateOf<ChatUserInfo?>(null)
    val userInfo: State<ChatUserInfo?> get() = _userInfo
    /**
     * Empty while no chat is set; conversationId and clearHistory read it afresh each time.
     */
    private val userId get() = _chatInfo.value?.id.orEmpty()
    override val conversationId get() = "c2c_$userId"

    fun setChatInfo(info: ChatInfo?) {
        // A null info returns before any lookup and keeps the previous chat.
        _chatInfo.value = info ?: return
        V2TIMManager.getInstance().getUsersInfo(listOf(userId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>) {
                // Only the first returned profile is used; with none, the signature is null.
                val sig = t.firstOrNull()?.selfSignature
                V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                    override fun onSuccess(friends: List<V2TIMFriendInfo>) {
                        // The chat counts as temporary when the user id is not in the friend list.
                        // Example: with friends "a" and "b", a chat with "c" gives tempChat true.
                        _userInfo.value = ChatUserInfo(sig, friends.none { it.userID == userId })
                    }
                    override fun onError(code: Int, desc: String?) = Toaster.show(desc)
                })
            }
            override fun onError(code: Int, desc: String?) = Toaster.show(desc)
        })
        // Runs after the chat is set, so loadSwitches reads the right conversation id. It does not
        // wait for the profile callbacks.
        vmScope.launch { loadSwitches() }
    }

    override fun clearHistory(callback: V2TIMCallback) = V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, callback)

    fun toUserInfoPage() = router().navigation(AccountService::class.java).toUserCard(userId)
}
