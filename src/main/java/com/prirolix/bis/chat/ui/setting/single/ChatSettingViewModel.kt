package com.prirolix.bis.chat.ui.setting.single

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.repo.ConversationRepo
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
class ChatSettingViewModel(app: Application) : BaseBisViewModel(app) {
    private val _chatInfo = mutableStateOf<ChatInfo?>(null)
    val chatInfo: State<ChatInfo?> get() = _chatInfo
    private val _userInfo = mutableStateOf<ChatUserInfo?>(null)
    val userInfo: State<ChatUserInfo?> get() = _userInfo
    private val _showDel = mutableStateOf(false)
    val showDel: State<Boolean> get() = _showDel
    private val _top = mutableStateOf(false)
    val top: State<Boolean> get() = _top
    private val _doNotDisturb = mutableStateOf(false)
    val doNotDisturb: State<Boolean> get() = _doNotDisturb
    private val _fold = mutableStateOf(false)
    val fold: State<Boolean> get() = _fold
    private val userId get() = _chatInfo.value?.id.orEmpty()

    fun setChatInfo(info: ChatInfo?) {
        _chatInfo.value = info ?: return
        V2TIMManager.getInstance().getUsersInfo(listOf(userId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>) {
                val sig = t.firstOrNull()?.selfSignature
                V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                    override fun onSuccess(friends: List<V2TIMFriendInfo>) {
                        _userInfo.value = ChatUserInfo(sig, friends.none { it.userID == userId })
                    }
                    override fun onError(code: Int, desc: String?) = Toaster.show(desc)
                })
            }
            override fun onError(code: Int, desc: String?) = Toaster.show(desc)
        })
        vmScope.launch {
            ConversationRepo.getAllConversation()["c2c_$userId"]?.let {
                _top.value = it.isTop
                _doNotDisturb.value = it.isDisturb
                _fold.value = it.isFold
            }
        }
    }

    fun showConfirmDialog() {
        _showDel.value = true
    }

    fun dismissConfirmDialog() {
        _showDel.value = false
    }

    /** Empties the chat's messages; the conversation stays. */
    fun clearMessage() {
        _showDel.value = false
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, object : V2TIMCallback {
            override fun onSuccess() = Toaster.show("聊天记录已清空")
            override fun onError(code: Int, desc: String?) = Toaster.show(desc)
        })
    }

    fun toUserInfoPage() = router().navigation(AccountService::class.java).toUserCard(userId)

    fun setTop(top: Boolean) = vmScope.launch {
        ConversationRepo.pin("c2c_$userId", top)
        _top.value = top
    }

    fun setDoNotDisturb(disturb: Boolean) = vmScope.launch {
        val conversation = ConversationRepo.getAllConversation()["c2c_$userId"] ?: return@launch Toaster.show("还没有聊天记录")
        ConversationRepo.setDisturb(conversation, disturb)
        _doNotDisturb.value = disturb
    }

    fun setFold(fold: Boolean) = vmScope.launch {
        ConversationRepo.setFold(listOf("c2c_$userId"), fold)
        _fold.value = fold
    }
}
