/*
 * Extends the friend card for a group member. After the usual profile load, it pages through the
 * group's member list in the IM SDK to find this user. The setters must run before friendUserById,
 * because the lookup reads groupId and the user id set through setUserId.
 */
package com.prirolix.bis.account.ui.groupfriend

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.prirolix.bis.account.repo.resp.GroupMemberInfo
import com.prirolix.bis.account.repo.resp.UserInfo
import com.prirolix.bis.account.ui.friend.UserCardFriendViewModel
import com.prirolix.lib.im.exception.IMException
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A group member's card: the friend card, plus the member's entry in the group. */
class UserCardGroupFriendViewModel(application: Application) : UserCardFriendViewModel(application) {
    private var groupId = ""
    /** What the viewer is in the group. */
    private var selfIdentity = 1
    private val _groupMemberInfo = mutableStateOf<GroupMemberInfo?>(null)
    val groupMemberInfo: State<GroupMemberInfo?> = _groupMemberInfo
    private val _showGroupInfo = mutableStateOf(false)
    /** Whether the member's group entry is shown: once the member is found in the group. */
    val showGroupInfo: State<Boolean> = _showGroupInfo

    /**
     * The group card's user id is the same friendWtId that the base class loads.
     */
    fun setUserId(userId: String) = setFriendWtId(userId)

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    fun setSelfIdentity(selfIdentity: Int) {
        this.selfIdentity = selfIdentity
    }

    override fun friendUserById() = act {
        loadUser()
        // An empty groupId skips the IM lookup and hides the group entry.
        val member = if (groupId.isEmpty()) null else findMember()
        _groupMemberInfo.value = member
        _showGroupInfo.value = member != null
    }

    /** The member in the group's member list, page by page. */
    private suspend fun findMember(): GroupMemberInfo? {
        // Paging starts at seq 0, each page's nextSeq feeds the next request, and 0 ends the loop.
        // For example, pages returning nextSeq 100 and then 0 take two requests.
        var seq = 0L
        do {
            val page = suspendCancellableCoroutine { cont ->
                V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, seq, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                    override fun onSuccess(t: V2TIMGroupMemberInfoResult) = cont.resume(t)
                    override fun onError(code: Int, desc: String?) = cont.resumeWithException(IMException(code, desc))
                })
            }
            // The first match returns at once, so later pages are never fetched. The result copies
            // the id, nickname and face URL.
            page.memberInfoList.firstOrNull { it.userID == friendWtId }?.let { return GroupMemberInfo(groupId, it.userID, it.nickName, it.faceUrl) }
            seq = page.nextSeq
        } while (seq != 0L)
        return null
    }
}

/** Whether the card's user deleted their account. */
fun isCanceledFor(info: UserInfo?) = info?.isCanceled == true
