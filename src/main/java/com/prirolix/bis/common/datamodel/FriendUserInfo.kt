/*
 * Adapts an IM SDK friend record into an IndexBean list item: each profile property reads through
 * the nullable data with an empty or zero fallback, idStr falls back to a random UUID, and
 * getVipInfo parses a JSON custom profile field. Equality and hashing depend only on data.
 */
package com.prirolix.bis.common.datamodel

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.prirolix.api.contacts.IndexBean
import com.prirolix.lib.http.kt.lib.json.MoshiUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.UUID
import okio.ByteString.Companion.toByteString

data class FriendUserInfo(
    var data: V2TIMFriendInfo? = null,
) : IndexBean() {

    // 当id为空时，生成一个随机id
    private fun getRandomId(): String {
        // Returns an empty string when id is present, otherwise a new random UUID string.
        var randomId = ""
        if (this.id.isBlank()) {
            randomId = UUID.randomUUID().toString()
        }
        return randomId
    }

    val id: String
        get() = data?.userID ?: ""

    val face: String
        get() = data?.userProfile?.faceUrl ?: ""

    val userName: String
        get() = data?.userProfile?.nickName ?: ""

    val birthday: Long
        get() = data?.userProfile?.birthday ?: 0

    val gender: Int
        get() = data?.userProfile?.gender ?: 1

    val bio: String
        get() = data?.userProfile?.selfSignature ?: ""

    val remark: String
        get() = data?.friendRemark ?: ""

    /**
     * An empty remark falls back to the nickname, e.g. remark "" and nickname "Ann" gives "Ann".
     */
    val showName: String
        get() = remark.ifEmpty { userName }

    var onLineTime: String = ""

    override val renderKey: String get() {
        return FriendUserInfo::class.java.name
    }

    /**
     * Index grouping uses the nickname, not showName, so a remark does not move the entry.
     */
    override val indexKey: String get() {
        return userName
    }

    override val idStr: String get() {
        return id.ifBlank { getRandomId() }
    }

    override fun toString(): String {
        return "FriendUserInfo(data=$data, id='$id', face='$face', userName='$userName')"
    }

    fun getVipInfo(): VipInfo? {
        // A missing vipRank field returns null before any parsing; otherwise the bytes are decoded
        // as UTF-8 JSON.
        val bytes = data?.userProfile?.customInfo?.get("vipRank") as ByteArray?
        val bisText = bytes?.toByteString()?.utf8() ?: return null
        var resInfo: VipInfo? = null
        try {
            // 通过匿名子类的泛型父类取得 VipInfo 的类型
            val type: Type = (object : MoshiUtil.MoshiTypeReference<VipInfo>() {}.javaClass
                .genericSuperclass as ParameterizedType).actualTypeArguments.first()
            resInfo = MoshiUtil.moshi.adapter<VipInfo>(type).fromJson(bisText)
        } catch (e: Exception) {
            // Any parse failure is only printed, leaving resInfo null.
            e.printStackTrace()
        }
        return resInfo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FriendUserInfo) return false

        // onLineTime is ignored, keeping equals consistent with hashCode below.
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }
}
