/*
 * Data classes the client builds from the server's replies about group chats: one member with a
 * role, a group as one member sees it, and a group's management settings with its muted members.
 * Every field has a default, so each class can be built with no arguments. The two settings views
 * share GroupChatMember, so role checks work the same for the member list and the muted list.
 */
package com.prirolix.bis.chat.repo.response

/** A member of a group chat: [groupNickname] is the name it goes by there; [role] 1 is the owner, 2 a manager. */
data class GroupChatMember(
    val wtId: String = "",
    val nickname: String = "",
    val groupNickname: String = "",
    val avatar: String? = null,
    val role: Int = 0,
) {
    /**
     * Role 0, the default, is neither owner nor manager, so both checks are false for a plain
     * member.
     */
    fun isOwn() = role == 1
    fun isManager() = role == 2
}

/** A group chat as the server gives it to one member, with that member's [remark] and [nickname] there. */
data class GroupInfoResp(
    val groupId: String = "",
    val groupNumber: String = "",
    val name: String = "",
    val avatar: String = "",
    val notice: String = "",
    val inviteOpen: Boolean = false,
    val remark: String = "",
    val nickname: String = "",
    val owner: String = "",
    val members: List<GroupChatMember> = emptyList(),
)

/** A group's management settings: see GroupSettingReq; [muted] are the members who may not speak. */
data class GroupSettingResp(
    val level: Int = 0,
    val searchOpen: Boolean = false,
    val joinMode: String = "A",
    val inviteOpen: Boolean = false,
    val inviteMode: String = "A",
    val welcome: String = "",
    val memberSecurity: Boolean = false,
    val groupCall: Boolean = true,
    val muteAll: Boolean = false,
    val owner: String = "",
    val muted: List<GroupChatMember> = emptyList(),
) {
    /**
     * Compares [owner] with the user logged in to the IM SDK, read at each call, so the answer
     * follows the current login.
     */
    fun isOwnerGroup() = owner == com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser
}
