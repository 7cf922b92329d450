/*
 * Holds another user's profile from the server and works out the names a card shows. With remark
 * "Boss" and nickname "Ann", displayUserName is "Boss" and subDisplayUserName is "Ann". With no
 * remark they become "Ann" and "". display puts a non-empty nameCard before either.
 */
package com.prirolix.bis.account.repo.resp

/**
 * Another user as their card shows them to the logged-in user: the profile, the remark given them,
 * whether they are a friend, blocked or gone, and the spaces each may see ([mineSpaceStatus]: 1 when
 * they may see mine; [friendsSpaceStatus]: 1 when I look at theirs).
 */
data class UserInfo(
    val wtId: String = "",
    val avatar: String = "",
    val nickName: String = "",
    val remark: String = "",
    val bio: String = "",
    val vipLevel: Int = 0,
    val isFriend: Boolean = false,
    val isBlack: Boolean = false,
    val isCanceled: Boolean = false,
    val applySourceStr: String = "",
    val createTime: String = "",
    val mineSpaceStatus: Int = 1,
    val friendsSpaceStatus: Int = 1,
    /** The name the user goes by in a group, on a group-member card. */
    val nameCard: String = "",
) {
    /** On a group-member card: the group name when there is one, else the name above. */
    val display get() = nameCard.ifEmpty { displayUserName }
    /**
     * Always the nickname, with or without a remark.
     */
    val displaySub get() = nickName

    /** The remark when there is one, else the nickname. */
    val displayUserName get() = remark.ifEmpty { nickName }
    /**
     * Same value as displayUserName.
     */
    val displayName get() = displayUserName

    /** The nickname beside a remark; empty without one. */
    val subDisplayUserName get() = if (remark.isEmpty()) "" else nickName
}
