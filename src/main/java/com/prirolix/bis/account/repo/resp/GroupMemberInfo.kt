package com.prirolix.bis.account.repo.resp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A user as a member of one group. */
@Parcelize
data class GroupMemberInfo(val groupId: String = "", val userId: String = "", val nickName: String = "", val faceUrl: String = "") : Parcelable
