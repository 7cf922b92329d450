/*
 * View model of the group settings page. enterSetting loads the group from the server, works out
 * the user's rights and fills the Compose state, then loads the conversation switches through the
 * base class. Dialog flags guard dissolving and leaving. Both run a server call, delete the local
 * conversation and close the page. The navigation methods open each sub-page by route, passing the
 * group id.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.prirolix.bis.chat.repo.GroupManagerRepo
import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.chat.ui.setting.ConversationSettingViewModel
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.lib.base.extension.router
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.launch

/**
 * A group chat's settings for one member: the group and its members from the server, the
 * member's pin / do-not-disturb / fold of its conversation, clearing its messages, and leaving or
 * (for the owner) dissolving it. The pages its rows lead to open by route.
 */
class GroupChatViewModel(app: Application) : ConversationSettingViewModel(app) {
    /**
     * Set by enterSetting, and conversationId and every route read it, so enterSetting must run
     * before anything else.
     */
    private var groupId = ""
    /**
     * Uses the same "group_" prefix as the chat screen's markRead, so both address the same
     * conversation.
     */
    override val conversationId get() = "group_$groupId"
    val isCanEditGroupInfo = mutableStateOf(false)
    val inviteSwitch = mutableStateOf(false)
    val canShowQr = mutableStateOf(false)
    val isOwner = mutableStateOf(false)
    val showGroupName = mutableStateOf("")
    val groupNumber = mutableStateOf("")
    val nickName = mutableStateOf("")
    val groupRemark = mutableStateOf("")
    val groupAnnouncement = mutableStateOf("")
    val groupAvatar = mutableStateOf<Any?>(null)
    val groupMemberListInfo = mutableStateListOf<GroupChatMember>()
    private val _showDelGroup = mutableStateOf(false)
    val showDelGroup: State<Boolean> get() = _showDelGroup
    private val _exitGroup = mutableStateOf(false)
    val exitGroup: State<Boolean> get() = _exitGroup

    fun enterSetting(id: String) {
        groupId = id
        vmScope.launch {
            val info = GroupManagerRepo.getGroupInfo(id)
            val me = V2TIMManager.getInstance().loginUser
            isOwner.value = info.owner == me
            // Editing is allowed to the owner, or to a member listed with this user's id and role
            // 2. Example: with owner "a" and the user "b" listed with role 2, isOwner is false and
            // this is true.
            isCanEditGroupInfo.value = isOwner.value || info.members.any { it.wtId == me && it.isManager() }
            inviteSwitch.value = info.inviteOpen
            // The QR code is offered when invites are open, or when the user may edit the group
            // anyway.
            canShowQr.value = info.inviteOpen || isCanEditGroupInfo.value
            showGroupName.value = info.name
            groupNumber.value = info.groupNumber
            // The user's own name in this group; it is empty when the user is not in the member
            // list.
            nickName.value = info.members.firstOrNull { it.wtId == me }?.groupNickname.orEmpty()
            groupRemark.value = info.remark
            groupAnnouncement.value = info.notice
            groupAvatar.value = info.avatar
            // Cleared before it is refilled, so a second enterSetting replaces the list instead of
            // appending to it.
            groupMemberListInfo.clear()
            groupMemberListInfo += info.members
            // Runs last, after groupId is set, because loadSwitches looks the conversation up by
            // conversationId.
            loadSwitches()
        }
    }

    /** Every change is saved as it is made, so leaving has nothing left to save. */
    fun exitSetting() = Unit

    fun showGroupConfirmDialog() { _showDelGroup.value = true }
    fun dismissGroupConfirmDialog() { _showDelGroup.value = false }
    fun showExitGroupDialog() { _exitGroup.value = true }
    fun dismissExitGroupDialog() { _exitGroup.value = false }

    /**
     * The SDK clears by the bare group id, not by the prefixed conversation id.
     */
    override fun clearHistory(callback: V2TIMCallback) = V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId, callback)

    /** The owner ends the group; its conversation goes, and so does this page. */
    fun deleteGroup() {
        _showDelGroup.value = false
        // The dialog closes before the call, so it does not stay up while the request runs.
        leave { GroupManagerRepo.dissolveGroup(groupId) }
    }

    /** The member leaves the group and deletes its conversation. */
    fun exitGroup() {
        _exitGroup.value = false
        leave { GroupManagerRepo.quitGroup(groupId) }
    }

    /**
     * If [call] throws, the coroutine stops before the conversation is deleted and the page stays
     * open. A failure to delete the conversation is swallowed, so the page still closes.
     */
    private fun leave(call: suspend () -> Any?) = vmScope.launch {
        call()
        runCatching { ConversationRepo.deleteListConversation(mapOf(conversationId to true), true) }
        destroyActivity()
    }

    /**
     * Route for the pages that need only the group id.
     */
    private fun to(path: String) = router().build(path).withString("groupId", groupId).navigation()

    fun toEditGroupName() = to("/chat/GroupNameActivity")
    /**
     * The avatar page also gets the current avatar as a string, empty when none is loaded.
     */
    fun toEditGroupAvatar() = router().build("/chat/GroupAvatarActivity").withString("groupId", groupId)
        .withString("originGroupAvatar", groupAvatar.value?.toString().orEmpty()).navigation()
    fun toGroupQrCode() = to("/chat/GroupQrActivity")
    fun toEditNickName() = to("/chat/GroupNicknameActivity")
    fun toEditGroupRemark() = to("/chat/GroupRemarkActivity")
    fun toGroupAnnouncement() = to("/chat/GroupNoticeActivity")
    fun toGroupManage() = to("/chat/GroupManagerActivity")
    fun toGroupMemberList() = to("/chat/GroupMemberListActivity")
    fun invite() = to("/chat/GroupInviteActivity")
    fun delete() = to("/chat/GroupRemoveMemberActivity")
    /**
     * The report page takes the group id under the key "wtId".
     */
    fun toReport() = router().build("/account/UserReportActivity").withString("wtId", groupId).navigation()
    /**
     * Type 2 tells the background page that the chat is a group.
     */
    fun toChatBackground() = router().build("/chat/ChatBGSettingActivity").withString("id", groupId).withInt("type", 2).navigation()
    /**
     * Search takes the full conversation id, prefix included.
     */
    fun toSearchChatRecord() = router().build("/message/SearchSubActivity").withString("ID", conversationId).navigation()
    /**
     * The member card gets the member's id and the group number, not the group id.
     */
    fun toCardGroupPage(member: GroupChatMember) = router().build("/account/UserCardGroupFriendActivity")
        .withString("userId", member.wtId).withString("groupNumber", groupNumber.value).navigation()
}
