/*
 * Wraps Tencent IM SDK callbacks for local message search, friend search and group member listing
 * into suspend functions or a Flow, and sends group search and group notice requests through
 * KtHttpClient builders. Message search is a two-step async chain: searchLocalMessages returns
 * matches, then a conversation lookup supplies the conversation for each, and the coroutine
 * resumes only inside that second callback. Group members are fetched page by page, following
 * nextSeq until it reaches zero. The searchMapByKey, searchConversationByKey and searchSetByKey
 * helpers need no network: each keeps the items whose text field holds the query as literal,
 * case-insensitive text.
 */
package com.prirolix.bis.message.repo

import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendSearchParam
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.prirolix.api.config.AppConfig
import com.prirolix.api.contacts.IndexBean
import com.prirolix.bis.common.repo.FriendUserRepo
import com.prirolix.bis.message.repo.model.ConversationInfo
import com.prirolix.bis.message.repo.model.GroupInfo
import com.prirolix.bis.message.repo.model.GroupNoticeResp
import com.prirolix.bis.message.repo.model.GroupNoticeRows
import com.prirolix.bis.message.repo.model.GroupState
import com.prirolix.bis.message.repo.model.SearchChatInfo
import com.prirolix.bis.message.repo.model.SearchFriend
import com.prirolix.bis.message.repo.model.SearchGroupInfo
import com.prirolix.bis.message.repo.model.SearchGroupMemberInfo
import com.prirolix.bis.message.repo.req.ApplyGroupReq
import com.prirolix.bis.message.repo.req.MeApplyJoinGroupReqX
import com.prirolix.bis.message.repo.req.PageReq
import com.prirolix.bis.message.repo.req.SearchByIDGroupReq
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.IdReq
import com.prirolix.lib.http.kt.lib.request.IdsReq
import com.prirolix.lib.im.exception.ConversationException
import com.prirolix.lib.im.exception.FriendRelationShipException
import com.prirolix.lib.im.exception.IMException

import java.lang.reflect.Type

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Singleton holding no mutable state of its own; every call builds its own parameters and result
 * list.
 */
object SearchRepo {
    private const val TAG = "SearchRepo"

    /**
     * Kotlin initializes an object once, on first access, so these URLs keep whatever
     * AppConfig.BASE_URL held at that moment.
     */
    private val baseUrl = AppConfig.BASE_URL
    private val GROUP_LIST = "$baseUrl/user/groupchat/list"
    private val SEARCH_LIST = "$baseUrl/user/groupchat/listByName"
    private val OTHERSLIST = "$baseUrl/user/groupNotice/othersList"
    private val MYAPPLYLIST = "$baseUrl/user/groupNotice/myApplyList"
    private val JOINAPPLYLIST = "$baseUrl/user/groupNotice/joinApplyList"
    private val GROUP_AUDIT = "$baseUrl/user/groupchat/member/audit"
    private val JOIN_VERIFY = "$baseUrl/user/groupchat/member/joinVerify"
    private val DEL_GROUP = "$baseUrl/user/groupNotice/batchDel"
    private val CHECK_GROUP_STATE = "$baseUrl/user/groupchat/checkGroupState"


    //IM业务===============================================消息============================================================


    /**
     * 搜索聊天信息
     */
    suspend fun searchChatInfo(
        searchKey: String//关键字
    ) : MutableList<SearchChatInfo> = suspendCancellableCoroutine {
        // The search key is the only keyword, and only page 0 with size 200 is requested, so
        // results past that first page are never fetched.
        val list = ArrayList<String>()
        list.add(searchKey)
        val param =V2TIMMessageSearchParam()
        param.keywordList = list
        param.pageIndex = 0
        param.pageSize = 200
        V2TIMManager.getMessageManager().searchLocalMessages(
            param,
            object : V2TIMValueCallback<V2TIMMessageSearchResult?> {
                override fun onSuccess(messageSearchResult: V2TIMMessageSearchResult?) {
                    // If the coroutine was cancelled before the SDK answered, the result is
                    // dropped and nothing is resumed.
                    if (it.isActive) {
                        val list = ArrayList<SearchChatInfo>()
                        if (messageSearchResult == null) {
                            it.resume(list)
                            return
                        }
                        val items = messageSearchResult.messageSearchResultItems

                        // The resume happens inside this nested callback, so the caller waits for
                        // both SDK calls. Entries follow the order of the returned conversations,
                        // not the order of the search items.
                        getConversationName(items.map { it.conversationID }) { convs ->
                            val maps = items.associateBy { it.conversationID }
                            // If convs is null, nothing is added and an empty list is resumed. A
                            // conversation with no matching item gets a null item, a null message
                            // and count 0.
                            convs?.forEach { conv ->
                                val msg = maps[conv?.conversationID]
                                // Only the first matched message is used as the preview, while
                                // count carries the item's total messageCount.
                                val message = msg?.messageList?.getOrNull(0)
                                val count = msg?.messageCount ?:0
                                list.add(SearchChatInfo(msg, conv, message = message, count = count))
                            }
                            it.resume(list)
                        }
                    }
                }

                // A missing SDK description is replaced by a fixed fallback text, so the exception
                // always carries a message.
                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(
                        ConversationException(
                            code,
                           desc?:"未搜到数据"
                        )
                    )
                }
            })
    }

    //批量查询会话
    fun getConversationName(idList: List<String>, callback: (List<V2TIMConversation?>?) -> Unit) {
        // Errors are swallowed: onError hands the callback an empty list, which callers cannot
        // tell apart from "no conversations".
        V2TIMManager.getConversationManager().getConversationList(idList,
            object : V2TIMValueCallback<List<V2TIMConversation?>?> {
                override fun onSuccess(conversationList: List<V2TIMConversation?>?) {
                    callback(conversationList)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(emptyList())
                }
            })
    }

    //根据id查询会话
    fun getConversationByIdName(idList: String, callback: (V2TIMConversation?) -> Unit) {
        // Failure is reported as a null conversation rather than an exception, so callers must
        // handle null either way.
        V2TIMManager.getConversationManager().getConversation(idList,
            object : V2TIMValueCallback<V2TIMConversation?> {
                override fun onSuccess(conversationList: V2TIMConversation?) {
                    callback(conversationList)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(null)
                }
            })
    }

    /**
     * 搜索聊天
     */
    suspend fun searchChat(
        searchKey: String,//关键字
        id: String
    ) : MutableList<SearchChatInfo> = suspendCancellableCoroutine {
        val list = ArrayList<String>()
        list.add(searchKey)
        val param =V2TIMMessageSearchParam()
        param.keywordList = list
        param.pageIndex = 0
        param.pageSize = 200
        // Restricts the search to one conversation, which is why searchChat reads only the first
        // result item below.
        param.conversationID = id
        V2TIMManager.getMessageManager().searchLocalMessages(
            param,
            object : V2TIMValueCallback<V2TIMMessageSearchResult?> {
                override fun onSuccess(messageSearchResult: V2TIMMessageSearchResult?) {
                    if (it.isActive) {
                        val list = ArrayList<SearchChatInfo>()
                        if (messageSearchResult == null) {
                            it.resume(list)
                            return
                        }
                        // The conversation is looked up by the same id used to scope the search,
                        // then paired with every matched message.
                        getConversationByIdName(id){ conversation ->
                            val searchResult  = messageSearchResult.messageSearchResultItems
                            // Each matched message in the first item becomes its own entry with
                            // count 1. For example, 3 hits produce 3 entries that share that item
                            // and that conversation.
                            searchResult.getOrNull(0)?.messageList?.forEach {msg->
                                list.add(SearchChatInfo(searchResult[0], conversation, message = msg, count = 1))
                            }
                            // The list is reversed, so entries come back in the opposite order to
                            // the SDK's messageList.
                            list.reverse()
                            it.resume(list)
                        }

                    }
                }

                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(
                        com.prirolix.lib.im.exception.ConversationException(
                            code,
                            desc ?: "未搜到数据"
                        )
                    )
                }
            })
    }

    /**
     * 搜索好友信息
     */
    suspend fun searchUserInfo(
        searchKey: String//关键字
    ) : List<SearchFriend> = suspendCancellableCoroutine {
        val param =V2TIMFriendSearchParam()
        param.keywordList = arrayListOf(searchKey)
        // Matches against user id, nickname and remark, unlike searchUserInfoFlow, which searches
        // nickname only.
        param.searchUserID = true
        param.searchNickName = true
        param.searchRemark = true
        V2TIMManager.getFriendshipManager().searchFriends(
            param, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>>{
                override fun onSuccess(searchResult: List<V2TIMFriendInfoResult>?) {
                    if (it.isActive) {
                        val list = ArrayList<SearchFriend>()
                        searchResult?.forEach{item->
                            // 只保留双向好友
                            if (item.relation == 3){
                                list.add(SearchFriend(item.friendInfo))
                           }
                        }
                        it.resume(list)
                    }
                }

                // Mapped to ConversationException, the same type the message searches use,
                // although this is a friend search.
                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(
                        com.prirolix.lib.im.exception.ConversationException(
                            code,
                            desc ?: "未搜到数据"
                        )
                    )
                }
            }
        )
    }


        /**
         * Loads the whole friend list without any keyword, then sets each friend's online flag
         * from FriendUserRepo.onLineMap. A user missing from the map is marked offline.
         */
        suspend fun getFriendList(): MutableList<SearchFriend> {
            val userList = suspendCancellableCoroutine<MutableList<SearchFriend>> {
                V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
                    override fun onSuccess(list: List<V2TIMFriendInfo>?) {
                        val friendList = mutableListOf<SearchFriend>()
                        list?.forEach { friendInfo ->
                            friendList.add(SearchFriend(friendInfo ))
                        }
                        it.resume(friendList)
                    }

                    override fun onError(code: Int, desc: String?) {
                        it.resumeWithException(FriendRelationShipException(code, desc))
                    }
                })
            }
            // The online state is copied once, after the SDK resumes; later changes to onLineMap
            // are not applied to these objects.
            userList.forEach{ friend->
                friend.isOnline.value = FriendUserRepo.onLineMap[friend.userID]?:false
            }
            return userList
        }


    /**
     * 搜索好友信息（响应式）
     */
    fun searchUserInfoFlow(
        searchKey: String//关键字
    ) : Flow<List<SearchFriend>> = callbackFlow{
        // Searches nickname only and applies no relation filter, so it can return entries that
        // searchUserInfo would drop.
        val param =V2TIMFriendSearchParam()
        param.keywordList = arrayListOf(searchKey)
        param.searchNickName = true
        V2TIMManager.getFriendshipManager().searchFriends(
            param, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>>{
                override fun onSuccess(searchResult: List<V2TIMFriendInfoResult>?) {
                    val list  = searchResult?.map {item  ->
                        SearchFriend(item.friendInfo)
                    }?: emptyList()
                    // Emits one result. awaitClose keeps the flow open until the collector
                    // cancels; on error, close() ends the flow without an exception, so collectors
                    // see it complete with no value.
                    trySend(list)
                }

                override fun onError(code: Int, desc: String?) {
                    close()
                }
            }
        )
        awaitClose {}
    }



    /**
     * 获取分组列表
     * @return 分组列表
     */
    suspend fun groupList(): UserGroupData {
        // The response type comes from the declared return type, UserGroupData.
        return KtHttpClient.get()
            .url(GROUP_LIST)
            .suspendT()
    }

    /**
     * 搜索分组
     * @return 分组列表
     */
    suspend fun searchGroup(key: String): List<SearchGroupInfo> {
        // A TypeToken subclass keeps the List<SearchGroupInfo> generic type for deserialization.
        // The result is read as Any and then cast unchecked to the list type.
        val type = object : TypeToken<List<SearchGroupInfo>>() {}.type
        return KtHttpClient.post()
            .url(SEARCH_LIST)
            .params(SearchByIDGroupReq(key))
            .suspendT<Any>(type!!) as List<SearchGroupInfo>
    }


    /**
     * Collects all members across pages into memberList. The role filter is 0 and nextSeq starts
     * at 0. Each page reports a nextSeq, and any value above zero triggers another fetch from that
     * position.
     */
    suspend fun getGroupMemberList(groupId: String, excludeSelf: Boolean = true): List<SearchGroupMemberInfo> = suspendCancellableCoroutine {
        val memberList = ArrayList<SearchGroupMemberInfo>()
        var nextSeq = 0L
        fun fetchMembers() {
            // nextSeq is captured by the local function, so each recursive call continues from the
            // position the previous page stored.
            V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                    result?.let { res ->
                        val members = if (excludeSelf) {
                            // 过滤掉自己
                            res.memberInfoList.filter { it.userID != TUILogin.getLoginUser() }
                        } else {
                            // 不过滤
                            res.memberInfoList
                        }
                        val v2TIMGroupMemberInfoList = members.map { SearchGroupMemberInfo(v2TIMGroupMemberFullInfo = it) }
                        memberList.addAll(v2TIMGroupMemberInfoList)

                        // For example, a first page returning nextSeq=100 stores 100 and fetches
                        // again. When a later page returns 0, the accumulated list is resumed.
                        if (res.nextSeq > 0) {
                            nextSeq = res.nextSeq
                            // Each next page is started in a new CoroutineScope built on the
                            // continuation's context, not called directly from the SDK callback.
                            CoroutineScope(it.context).launch {
                                fetchMembers()
                            }
                        } else {
                            it.resume(memberList)
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    it.resumeWithException(IMException(code, desc))
                }
            })
        }

        // The first page is started the same way as the later ones, on the continuation's context.
        CoroutineScope(it.context).launch {
            fetchMembers()
        }
    }


    private inline fun<reified T> getType(t:T) :Type {
        return object : TypeToken<T>() {}.type
    }

    fun searchMapByKey(query: String, originalList: List<ConversationInfo>): List<ConversationInfo> {
        // Regex.escape makes the query literal, so "a.b" matches only that exact text, in any
        // case, and not "axb".
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE) // 忽略大小写
        // associateBy keeps one entry per conversationId; a later duplicate replaces an earlier
        // one. Titles that are null never match. Sorting depends on ConversationInfo's natural
        // ordering.
        return originalList.associateBy { it.conversationId }.filter { it.value.title?.contains(regex) ?: false }
            .values.toList().sorted()
    }

    //搜索最近聊天
    fun searchConversationByKey(set :List<ConversationInfo>, query: String): List<ConversationInfo> {
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE) // 忽略大小写
        // Same title matching as searchMapByKey but without deduplication, so repeated
        // conversation ids all stay in the result.
        return set.filter { it.title?.contains(regex)?:false }.sorted()
    }

    //搜索
    fun searchSetByKey(set :Set<IndexBean>, query: String): List<IndexBean> {
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE) // 忽略大小写
        // Matches on indexKey and keeps the set's iteration order; no sorting is applied.
        return set.filter { it.indexKey.contains(regex) }
    }

    //搜索分组
    fun searchSetByKey(set :List<GroupInfo>, query: String): List<GroupInfo> {
        val regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE) // 忽略大小写
        return set.filter { it.groupName.contains(regex) }
    }

    /**
     * Sends pageNum and pageSize as a PageReq body and returns only the rows field of the
     * GroupNoticeRows response.
     */
    suspend fun groupOtherNoticeList(
        pageNum:Int,
        pageSize:Int,
    ): List<GroupNoticeResp> {
        return KtHttpClient.post()
            .url(OTHERSLIST)
            .params(PageReq(pageNum,pageSize))
            .suspendT<GroupNoticeRows>().rows
    }

    /**
     * Same paging request and rows extraction as groupOtherNoticeList, sent to the my-apply notice
     * endpoint.
     */
    suspend fun groupApplyNoticeList(
        pageNum:Int,
        pageSize:Int,
    ): List<GroupNoticeResp> {
        return KtHttpClient.post()
            .url(MYAPPLYLIST)
            .params(PageReq(pageNum,pageSize))
            .suspendT<GroupNoticeRows>().rows

    }

    /**
     * Same paging request and rows extraction, sent to the join-apply notice endpoint.
     */
    suspend fun groupJoinList(
        pageNum:Int,
        pageSize:Int,
    ): List<GroupNoticeResp> {
        return KtHttpClient.post()
            .url(JOINAPPLYLIST)
            .params(PageReq(pageNum,pageSize))
            .suspendT<GroupNoticeRows>().rows

    }

    //同意/拒绝进群申请
    suspend fun groupAudit(req:ApplyGroupReq):Unit{
        // The response body is parsed as Any and discarded; the caller only learns whether the
        // call completed.
        KtHttpClient.post()
            .url(GROUP_AUDIT)
            .params(req)
            .suspendT<Any>()
    }

    //入群验证
    suspend fun joinVerify(req:MeApplyJoinGroupReqX):Unit{
        // Like groupAudit, the reply is discarded; only completion matters to the caller.
        KtHttpClient.post()
            .url(JOIN_VERIFY)
            .params(req)
            .suspendT<Any>()
    }

    //批量删除群通知
    suspend fun delGroupNotice(req: IdsReq){
        // Sends the IdsReq as is and ignores the reply, so the request can name several notices at
        // once.
        KtHttpClient.post()
            .url(DEL_GROUP)
            .params(req)
            .suspendT<Any>()
    }

    //校验群
    suspend fun checkGroupState(req:IdReq):GroupState{
        // The GroupState result type is inferred from the function's return type.
        return KtHttpClient.post()
            .url(CHECK_GROUP_STATE)
            .params(req)
            .suspendT()
    }
}
