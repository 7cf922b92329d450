/*
 * Loads contact and friend-request data from two sources: HTTP endpoints through KtHttpClient, and
 * the friendship manager reached through V2TIMManager. Each callback-based SDK call is wrapped in
 * suspendCancellableCoroutine, so it resumes once, either with a mapped value or with an exception
 * that carries the SDK error code and description. The nickname search also has a callbackFlow
 * version that emits results as a Flow. Raw SDK lists go through parseMessageList or
 * parseMessageLists, which wrap each item in an app model and turn null into an empty list. The
 * object has no fields of its own.
 */
package com.prirolix.bis.contacts.repo

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendSearchParam
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.prirolix.api.account.Tag
import com.prirolix.bis.common.datamodel.FriendUserInfo
import com.prirolix.bis.contacts.repo.req.BatchSendReqX
import com.prirolix.bis.contacts.repo.req.CreateGroupReq
import com.prirolix.bis.contacts.repo.req.JoinGroupReq
import com.prirolix.bis.contacts.repo.req.NullReq
import com.prirolix.bis.contacts.repo.req.SearchByIDReq
import com.prirolix.bis.contacts.repo.resp.CreateGroupResp
import com.prirolix.bis.contacts.repo.resp.FriendReqInfo
import com.prirolix.bis.contacts.repo.resp.SearchUser
import com.prirolix.bis.contacts.repo.resp.UserApplyFriendsVo
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.im.exception.ConversationException
import com.prirolix.lib.im.exception.FriendRelationShipException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ContactsRepo {

    // 根据条件搜索用户
    fun searchById(req: SearchByIDReq) = KtHttpClient.post().url(Url.SEARCH_BY_ID)
        .params(req)
        .launchArrayFlow(SearchUser::class.java)


    // 获取未读申请条数
    suspend fun getRequestUnReadCount(): Pair<Int, List<FriendReqInfo>> = suspendCancellableCoroutine { cont ->
        V2TIMManager.getFriendshipManager().getFriendApplicationList(object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
            // A null result counts as zero unread and an empty list, so the caller always gets a
            // pair; for example, 3 unread among 5 applications gives (3, list of 5 FriendReqInfo).
            override fun onSuccess(friendApplicationResult: V2TIMFriendApplicationResult?) {
                cont.resume(
                    (friendApplicationResult?.unreadCount ?: 0) to parseMessageList(friendApplicationResult?.friendApplicationList)
                )
            }

            override fun onError(code: Int, desc: String?) {
                // Any SDK failure makes the suspended caller throw FriendRelationShipException
                // with the SDK code and description.
                cont.resumeWithException(FriendRelationShipException(code, desc))
            }
        })
    }

    // 获取申请的好友列表
    suspend fun getRequestFriendList(): List<UserApplyFriendsVo> {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain Class
        // cannot carry. It is passed to suspendT, and the result is cast back to the list type.
        val type = object : TypeToken<List<UserApplyFriendsVo>>() {}.type
        return KtHttpClient.post().url(Url.USER_FRIEND_APPLY)
            .params(NullReq())
            .suspendT(Any::class.java, type) as List<UserApplyFriendsVo>
    }


    // 获取可用好友
    suspend fun getFriendList(): List<FriendUserInfo> = suspendCancellableCoroutine { cont ->
        V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(friendApplicationResult: List<V2TIMFriendInfo>?) {
                // Each V2TIMFriendInfo is wrapped in a FriendUserInfo, keeping the SDK order.
                val map = parseMessageLists(friendApplicationResult)
                Log.e("Fried",map.toString())
                map.map {
                    var bt= it.data?.friendCustomInfo?.get("Tag_Profile_Custom_vipRank") as ByteArray?
                    Log.e("zshh",bt.toString()) }

                // The mapped list, not the raw SDK list, is what the caller receives.
                cont.resume(map)
            }

            override fun onError(code: Int, desc: String?) {
                cont.resumeWithException(FriendRelationShipException(code, desc))
            }
        })
    }

    /**
     * Marks friend applications as read. This never returns false: success resumes with true, and
     * failure throws instead.
     */
    suspend fun setRead(): Boolean = suspendCancellableCoroutine { cont ->
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(object : V2TIMCallback {
            override fun onSuccess() {
                cont.resume(true)
            }

            override fun onError(code: Int, desc: String?) {
                cont.resumeWithException(FriendRelationShipException(code, desc))
            }
        })
    }

    /**
     * Shared by getRequestUnReadCount. It makes one FriendReqInfo per application in the same
     * order, and returns an empty list for null input.
     */
    fun parseMessageList(friendApplicationResult: List<V2TIMFriendApplication>?): List<FriendReqInfo> {
        return friendApplicationResult?.map { FriendReqInfo(it) } ?: emptyList()
    }

    /**
     * Used by getFriendList. It makes one FriendUserInfo per friend, and returns an empty list for
     * null input.
     */
    fun parseMessageLists(friendApplicationResult: List<V2TIMFriendInfo>?): List<FriendUserInfo> {
        return friendApplicationResult?.map { FriendUserInfo(it) } ?: emptyList()
    }

    // 根据昵称搜索用户
    suspend fun searchUserInfo(searchKey: String): List<FriendUserInfo> = suspendCancellableCoroutine { continuation ->
        val param = V2TIMFriendSearchParam()
        // The search uses a single keyword, the raw search key.
        param.keywordList = arrayListOf(searchKey)
        param.setSearchNickName(true)
        V2TIMManager.getFriendshipManager().searchFriends(param, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
            override fun onSuccess(t: List<V2TIMFriendInfoResult>?) {
                // If the caller has already been cancelled, the result is dropped instead of
                // resuming an inactive continuation.
                if (continuation.isActive) {
                    val data = mutableListOf<FriendUserInfo>()
                    t?.forEach {
                        // Only the friendInfo part of each search result is kept.
                        data.add(FriendUserInfo(it.friendInfo))
                    }
                    continuation.resume(data)
                }
            }

            override fun onError(code: Int, desc: String?) {
                // When the SDK gives no description, a fixed fallback message takes its place.
                continuation.resumeWithException(ConversationException(code, desc ?: "未搜到数据"))
            }
        })
    }

    /**
     * 根据昵称搜索用户
     */
    fun searchUserInfoFlow(searchKey: String): Flow<List<FriendUserInfo>> = callbackFlow {
        // These are the same search parameters as searchUserInfo, but results arrive through a
        // channel-backed Flow.
        val param = V2TIMFriendSearchParam()
        param.keywordList = arrayListOf(searchKey)
        param.setSearchNickName(true)
        val callback = object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
            override fun onSuccess(t: List<V2TIMFriendInfoResult>?) {
                val data: List<FriendUserInfo> = t?.map { FriendUserInfo(it.friendInfo) } ?: emptyList()
                // trySend does not suspend inside the SDK callback. The flow is not closed after
                // this, so it stays open until the collector stops.
                trySend(data)

            }

            override fun onError(code: Int, desc: String?) {
                // The flow fails with the error, so collectors can tell it from no results.
                close(ConversationException(code, desc ?: "未搜到数据"))
            }

        }
        V2TIMManager.getFriendshipManager().searchFriends(param, callback)

        // This keeps the callbackFlow producer suspended until the channel is closed by onError or
        // by cancellation of the collector. Without it, callbackFlow would fail once the block
        // returned.
        awaitClose{

        }
    }

    /**
     * 群聊组
     */
    suspend fun createGroup(req: CreateGroupReq) = KtHttpClient.post()
        .url(Url.CREATE_GROUP)
        .params(req)
        .suspendT(CreateGroupResp::class.java)
        .txGroupId

    /**
     * The response body is read as Any and thrown away; only completion of the request matters to
     * the caller.
     */
    suspend fun joinToGroup(joinReq:JoinGroupReq){
        KtHttpClient.post()
            .url(Url.ACTIVE_JOIN)
            .params(joinReq)
            .suspendT(Any::class.java)
    }

    /**
     * This follows the same pattern as joinToGroup: it posts the request and discards the
     * response.
     */
    suspend fun batchSend(joinReq:BatchSendReqX){
        KtHttpClient.post()
            .url(Url.BATCH_SEND)
            .params(joinReq)
            .suspendT(Any::class.java)
    }


    suspend fun tagList(): List<Tag> {
        // The generic list type is captured the same way as in getRequestFriendList. This call is
        // a GET with no params, unlike the POST requests above.
        val type = object : TypeToken<List<Tag>>() {}.type
        return KtHttpClient.get().url(Url.LIST_TAG)
            .suspendT(Any::class.java, type) as List<Tag>
    }
}
