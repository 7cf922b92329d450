/*
 * View model of the group management page. It loads the settings from the server into Compose
 * state and writes each switch change back before updating that state. The join-level and welcome
 * pages report their changes as FlowBus events. init listens to these, filtered to this group, so
 * the values refresh without a reload. Navigation methods open the sub-pages by route, passing the
 * group id and the current values.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.prirolix.api.event.model.GroupChangeInfo
import com.prirolix.bis.chat.repo.GroupManagerRepo
import com.prirolix.bis.chat.repo.req.GroupSettingReq
import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.chat.repo.response.GroupSettingResp
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A group's management settings, for its owner and managers: who may join and how, the welcome
 * text, member protection, group calls, muting. The group is the screen's "groupId" extra. Each
 * switch is saved as it changes; the level and welcome pages report their changes back.
 */
class GroupManagerViewModel(app: Application, savedState: SavedStateHandle) : BaseBisViewModel(app) {
    /**
     * Read once at construction, so every request and route in this model uses the same group.
     */
    private val groupId: String = savedState["groupId"] ?: ""
    private val _groupInfo = mutableStateOf<GroupSettingResp?>(null)
    val groupInfo: State<GroupSettingResp?> get() = _groupInfo
    /**
     * The join level as text, set only through showLevel.
     */
    val limitHint = mutableStateOf("")
    val commonOpen = mutableStateOf(false)
    val selectGroupModel = mutableStateOf("")
    val inviteOpen = mutableStateOf(false)
    val inviteModel = mutableStateOf("")
    val welcomeLanguage = mutableStateOf("")
    val isOpenMemberSecurity = mutableStateOf(false)
    val enableGroupCall = mutableStateOf(false)
    val limitChat = mutableStateOf(false)
    val limitTalkList = mutableStateListOf<GroupChatMember>()
    /**
     * Kept apart from limitHint, so toLimitPage can pass the number and not the text.
     */
    private var level = 0

    init {
        vmScope.launch {
            // Only changes for this group count, and a change without limit_lev leaves the level
            // as it was. map is used just for its side effect, and collect drives it.
            FlowBus.autoRemoveCollect<GroupChangeInfo>("Group-joinGroupLevelChange").filter { it.groupId == groupId }
                .map { change -> change.limit_lev?.let(::showLevel) }.collect()
        }
        vmScope.launch {
            // Same pattern for the welcome text; a change with a null welcome is ignored.
            FlowBus.autoRemoveCollect<GroupChangeInfo>("Group-welcomeLanguageChange").filter { it.groupId == groupId }
                .map { change -> change.welcome?.let { welcomeLanguage.value = it } }.collect()
        }
    }

    private fun showLevel(level: Int) {
        this.level = level
        // Example: level 3 shows "Lv.3", while 0 or a negative level shows the no-limit text.
        limitHint.value = if (level > 0) "Lv.$level" else "不限制"
    }

    fun loadGroupInfo() {
        vmScope.launch {
            // Each load replaces every field from one server snapshot.
            val info = GroupManagerRepo.getGroupSetting(groupId)
            _groupInfo.value = info
            showLevel(info.level)
            commonOpen.value = info.searchOpen
            selectGroupModel.value = info.joinMode
            inviteOpen.value = info.inviteOpen
            inviteModel.value = info.inviteMode
            welcomeLanguage.value = info.welcome
            isOpenMemberSecurity.value = info.memberSecurity
            enableGroupCall.value = info.groupCall
            limitChat.value = info.muteAll
            // Cleared first, so a reload does not duplicate the muted members.
            limitTalkList.clear()
            limitTalkList += info.muted
        }
    }

    /** Saves [req], then shows what it set. */
    private fun save(req: GroupSettingReq, show: () -> Unit) = vmScope.launch {
        // If the request throws, show never runs and the switch keeps its old value.
        GroupManagerRepo.setGroupSetting(req)
        show()
    }

    fun onCommonGroupChange(open: Boolean) = save(GroupSettingReq(groupId, searchOpen = open)) { commonOpen.value = open }
    fun onCommonGroupSelectModel(mode: String) = save(GroupSettingReq(groupId, joinMode = mode)) { selectGroupModel.value = mode }
    fun onInviteSwitchChange(open: Boolean) = save(GroupSettingReq(groupId, inviteOpen = open)) { inviteOpen.value = open }
    fun onInviteSelectSwitchChange(mode: String) = save(GroupSettingReq(groupId, inviteMode = mode)) { inviteModel.value = mode }
    fun onOpenMemberSecurity(open: Boolean) = save(GroupSettingReq(groupId, memberSecurity = open)) { isOpenMemberSecurity.value = open }
    fun onEnableGroupCallChange(open: Boolean) = save(GroupSettingReq(groupId, groupCall = open)) { enableGroupCall.value = open }
    fun onLimitChatChange(mute: Boolean) = save(GroupSettingReq(groupId, muteAll = mute)) { limitChat.value = mute }
    /**
     * Only the member id is sent to unmute. The local list drops the entry equal to the whole data
     * object.
     */
    fun removeLimitTalk(member: GroupChatMember) = save(GroupSettingReq(groupId, unmute = member.wtId)) { limitTalkList.remove(member) }

    /**
     * Passes the current numeric level, so the level page can start from it.
     */
    fun toLimitPage() = router().build("/chat/JoinGroupLimitLevelActivity").withString("groupId", groupId)
        .withInt("originLimitLevel", level).navigation()

    /**
     * canEdit is always true from here.
     */
    fun toSetWelcomeLanguage() = router().build("/chat/GroupWelcomeLanguageActivity").withString("groupId", groupId)
        .withString("oldLanguage", welcomeLanguage.value).withBoolean("canEdit", true).navigation()

    private fun to(path: String) = router().build(path).withString("groupId", groupId).navigation()
    fun toAddManagerListPage() = to("/chat/GroupAdminActivity")
    fun toGroupTransformPage() = to("/chat/GroupTransferActivity")
    fun toBlackList() = to("/chat/GroupBlackListActivity")
    fun toLimitChatPage() = to("/chat/GroupMuteMemberActivity")
}
