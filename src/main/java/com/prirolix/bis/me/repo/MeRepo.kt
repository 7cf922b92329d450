/*
 * Wraps the account and profile endpoints as suspend calls on a stateless singleton. Each call
 * builds a KtHttpClient request with get or post, sets a Url constant, adds a request object with
 * params when needed, and awaits suspendT. Calls that return lists pass a TypeToken for the full
 * generic type, then cast the result. Write calls ignore the response body and return Unit or true
 * once suspendT returns, so exceptions from suspendT reach the caller unchanged. Calls need no set
 * order.
 */
package com.prirolix.bis.me.repo

import com.google.gson.reflect.TypeToken
import com.prirolix.api.account.UserInfo
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.common.datamodel.BannerItem
import com.prirolix.bis.me.repo.model.HelpData
import com.prirolix.bis.me.repo.model.VersionModel
import com.prirolix.bis.me.repo.req.AddNoteReq
import com.prirolix.bis.me.repo.req.ChangeBindGetCodeReq
import com.prirolix.bis.me.repo.req.ChangeBindReq
import com.prirolix.bis.me.repo.req.FriendWtIdReq
import com.prirolix.bis.me.repo.req.SmsCodeReq
import com.prirolix.bis.me.repo.req.UpdateUserReq
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.bis.me.repo.req.UserLookMeReq
import com.prirolix.bis.me.repo.resp.BaseUserVo
import com.prirolix.bis.me.repo.resp.HelpId
import com.prirolix.bis.me.repo.resp.Id
import com.prirolix.bis.me.repo.resp.UserExperienceResp
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.IdReq
import com.prirolix.lib.http.kt.lib.request.IdsReq

object MeRepo {
    /**
     * 注销账户
     */
    suspend fun delUserAccount() {
        KtHttpClient.post().url(Url.DEL_USER).suspendT<Any>()
    }

    suspend fun getHelpList(): List<HelpData> {
        val httpClient = KtHttpClient.get().url(Url.SERVICE_LIST)
        // The anonymous TypeToken subclass keeps the element type List<HelpData> at runtime, which
        // a plain generic argument would lose to erasure. The cast is unchecked, so wrong elements
        // only fail later, when they are read.
        return httpClient.suspendT<Any>(object : TypeToken<List<HelpData>>(){}.type) as List<HelpData>
    }

    /**
     * 切换绑定手机号
     * @param mobile 手机号
     * @param smsCode 验证码
     * @param ticket 验证码
     */
    suspend fun changeBindPhone(mobile: String, smsCode: String, ticket: String) {
        val changeBindReq = ChangeBindReq(mobile, smsCode, ticket)
        // The three arguments are sent together as one ChangeBindReq body.
        KtHttpClient.post().url(Url.CHANGE_BIND_PHONE).params(changeBindReq).suspendT<Any>()
    }

    /**
     * 通过绑定的手机号获取验证码
     */
    suspend fun getSmsCodeByBindPhone() {
        KtHttpClient.post().url(Url.GET_SMS_CODE_BY_BIND_PHONE).suspendT<Any>()
    }
    /**
     * 通过绑定的手机号获取验证码
     */
    suspend fun getSmsCodeByBindPhoneV1(phono: String, type: Int) {
        val changeBindGetCodeReq = ChangeBindGetCodeReq(phono, type)
        // Unlike getSmsCodeByBindPhone, this version sends the phone number and type in the body.
        KtHttpClient.post().url(Url.GET_SMS_CODE_BY_BIND_PHONE_V1).params(changeBindGetCodeReq).suspendT<Any>()
    }

    /**
     * 通过手机号验证验证码
     */
    suspend fun validBindPhoneCode(codeStr: String): String {
        val smsReq = SmsCodeReq(codeStr)
        // The String type argument of suspendT is inferred from the declared return type.
        return KtHttpClient.post().url(Url.VALID_BIND_PHONE_CODE).params(smsReq).suspendT()
    }

    suspend fun getUserInfo(): UserInfo = KtHttpClient.get().url(Url.USER_INFO).suspendT()

    suspend fun getUserConfig(): UserConfig {
        val httpClient = KtHttpClient.get().url(Url.USER_INFO_CONFIG)
        return httpClient.suspendT()
    }

    suspend fun getBannerList(): List<BannerItem> { //获取图片轮播
        val httpClient = KtHttpClient.get().url(Url.BANNER_LIST_URL)
        // Uses the same TypeToken pattern as getHelpList, so an element mismatch shows up only
        // when the items are read.
        return httpClient.suspendT<Any>(object : TypeToken<List<BannerItem>>() {}.type) as List<BannerItem>
    }

    suspend fun versionConfig(): VersionModel {  //版本检测
        val httpClient = KtHttpClient.get().url(Url.VERSION_URL)
        return httpClient.suspendT()
    }

    suspend fun setConfigUser(config: UserConfigReq): UserConfig {  //用户 是否显示用户信息的配置
        val httpClient = KtHttpClient.post().url(Url.SET_USER_INFO_CONFIG).params(config)
        return httpClient.suspendT()
    }

    suspend fun friendBlackList(): List<BaseUserVo> { //个人主页-黑名单
        val httpClient = KtHttpClient.get().url(Url.BLACK_LIST)
        return httpClient.suspendT<Any>(object : TypeToken<List<BaseUserVo>>(){}.type) as List<BaseUserVo>
    }

    suspend fun helpId(): HelpId { //我的ID
        return KtHttpClient.get().url(Url.QUERY_HELP_ID).suspendT()
    }

    suspend fun lookAtHimList(): List<BaseUserVo> { //看他列表
        // This list is requested by POST with no params, and dotHimSeeList below does the same.
        return KtHttpClient
            .post()
            .url(Url.DOT_LOOK_AT_HIM)
            .suspendT<Any>(object : TypeToken<List<BaseUserVo>>(){}.type) as List<BaseUserVo>
    }

    suspend fun dotHimSeeList(): List<BaseUserVo> { //他看我
        return KtHttpClient
            .post()
            .url(Url.DOT_HIM_SEE)
            .suspendT<Any>(object : TypeToken<List<BaseUserVo>>(){}.type) as List<BaseUserVo>
    }

    /**
     * columnType picks both the endpoint and the request body. 1 deletes by wtId, while 2 and 3
     * post different UserLookMeReq bodies to the same URL. Any other value matches no branch, so
     * no request is sent and the call returns normally.
     */
    suspend fun removeList(columnType: Int, it: BaseUserVo) { //移除列表
        when (columnType) {
            1 -> { //拉黑列表
                val wtUserId = FriendWtIdReq(it.wtId)
                KtHttpClient.post().url(Url.DELETE_BY_USERID).params(wtUserId).suspendT<Any>()
            }
            2 -> { //看他
                // This branch sets visitorId and watchStatus = 0 and leaves wtUserId to its
                // default.
                val userLookMeReq = UserLookMeReq(visitorId = it.wtId, watchStatus = 0)
                KtHttpClient.post().url(Url.UPDATE_SPACE_STATUS).params(userLookMeReq).suspendT<Any>()
            }
            3 -> { //让他看
                // This branch sets wtUserId = 0 and leaves watchStatus to its default, the mirror
                // image of branch 2.
                val userLookMeReq = UserLookMeReq(wtUserId = 0, visitorId = it.wtId)
                KtHttpClient.post().url(Url.UPDATE_SPACE_STATUS).params(userLookMeReq).suspendT<Any>()
            }
        }
    }

    suspend fun modifyUserInfo(config: UpdateUserReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.UPDATE_MORE).params(config)
        httpClient.suspendT<Any>()
        // true only means suspendT returned. If the request fails by throwing, no false is
        // returned; the exception propagates. The same holds for the Boolean methods below.
        return true
    }

    suspend fun setCollectionTop(config: IdReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.COLLECTION_TOP).params(config)
        httpClient.suspendT<Any>()
        return true
    }
    suspend fun cancelCollectionTop(config: IdReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.CANCEL_COLLECTION_TOP).params(config)
        httpClient.suspendT<Any>()
        return true
    }

    suspend fun noteUpload(config: AddNoteReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.NOTE_UPLOAD).params(config)
        httpClient.suspendT<Any>()
        return true
    }

    suspend fun noteEdit(config: AddNoteReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.NOTE_EDIT).params(config)
        httpClient.suspendT<Any>()
        return true
    }

    suspend fun delNodes(config: IdsReq): Boolean {
        val httpClient = KtHttpClient.post().url(Url.NOTE_DEL).params(config)
        httpClient.suspendT<Any>()
        return true
    }

    /**
     * The return type, UserExperienceResp, is inferred from the type argument of suspendT.
     */
    suspend fun getUserExperienceInfo() = KtHttpClient.get().url(Url.USER_LEVEL_EXPERIENCE).suspendT<UserExperienceResp>()

    suspend fun id2Meta(): Id {
        val httpClient = KtHttpClient.get().url(Url.id2MetaUrl)
        // Asks for a nullable Id so that a null result becomes a default Id() instead of reaching
        // the caller.
        return httpClient.suspendT<Id?>() ?: Id()
    }

    suspend fun bindId(name: String, id: String): Boolean {
        // The local val id shadows the parameter, but inside its own initializer id still refers
        // to the String parameter. So the Id is built from the name and id passed in.
        val id = Id(
            name,
            id
        )
        // Posts to the same URL that id2Meta reads with GET.
        val httpClient = KtHttpClient.post().url(Url.id2MetaUrl).params(id)
        httpClient.suspendT<Any>()
        return true
    }
}
