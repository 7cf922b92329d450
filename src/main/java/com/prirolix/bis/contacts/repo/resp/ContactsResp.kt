/*
 * Holds the contacts calls' response types. UserApplyFriendsVo extends IndexBean, offering its
 * nickname as the index key and its id as the string id. FriendReqInfo wraps the IM SDK's own
 * friend-application object.
 */
package com.prirolix.bis.contacts.repo.resp

import com.prirolix.api.contacts.IndexBean
import com.tencent.imsdk.v2.V2TIMFriendApplication

/** A user found by ID. */
data class SearchUser(val id: String = "", val wtId: String = "", val nickname: String = "", val avatar: String = "")

/** A friend request the user got. */
data class FriendReqInfo(val application: V2TIMFriendApplication)

/** A group chat made on the server; [txGroupId] is its IM group. */
data class CreateGroupResp(val id: String = "", val txGroupId: String = "")

/** A friend request as the server lists it. */
data class UserApplyFriendsVo(
    val id: String = "",
    val wtId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val remark: String = "",
    val status: Int = 0,
) : IndexBean() {
    /**
     * Requests are indexed by the sender's nickname.
     */
    override val indexKey: String get() = nickname
    /**
     * idStr is the request's id, not the sender's wtId.
     */
    override val idStr: String get() = id
}
