/*
 * Wraps the server's group-chat endpoints. Each suspend function posts a request body to one fixed
 * URL and returns the parsed response: reads return typed responses, and changes return the
 * response parsed as Any?.
 */
package com.prirolix.bis.chat.repo

import com.prirolix.api.config.AppConfig
import com.prirolix.bis.chat.repo.req.EditGroupInfoReq
import com.prirolix.bis.chat.repo.req.GroupSettingReq
import com.prirolix.bis.chat.repo.response.GroupInfoResp
import com.prirolix.bis.chat.repo.response.GroupSettingResp
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.IdReq

/** A group chat's settings on the server. */
object GroupManagerRepo {
    /**
     * Built once, when the object is first used, so the URLs keep the base URL that was read at
     * that time.
     */
    private val baseUrl = AppConfig.BASE_URL
    private val GROUP_INFO = "$baseUrl/user/groupchat/info"
    private val GROUP_EDIT = "$baseUrl/user/groupchat/edit"
    private val GROUP_DISSOLVE = "$baseUrl/user/groupchat/dissolve"
    private val GROUP_QUIT = "$baseUrl/user/groupchat/quit"
    private val GROUP_SETTING = "$baseUrl/user/groupchat/setting"
    private val GROUP_SETTING_SET = "$baseUrl/user/groupchat/setting/set"

    /**
     * Sends the group id wrapped in IdReq. The settings read, dissolve and quit calls send the
     * same kind of body to their own URLs.
     */
    suspend fun getGroupInfo(groupId: String): GroupInfoResp =
        KtHttpClient.post().url(GROUP_INFO).params(IdReq(groupId)).suspendT(GroupInfoResp::class.java)

    /**
     * editGroupLimitInfo reuses this call unchanged.
     */
    suspend fun editGroupInfo(req: EditGroupInfoReq): Any? = KtHttpClient.post().url(GROUP_EDIT).params(req).suspendT(Any::class.java)

    /** Sets the level a user needs to join; 0 lets anyone. */
    suspend fun editGroupLimitInfo(req: EditGroupInfoReq): Any? = editGroupInfo(req)

    suspend fun getGroupSetting(groupId: String): GroupSettingResp =
        KtHttpClient.post().url(GROUP_SETTING).params(IdReq(groupId)).suspendT(GroupSettingResp::class.java)

    suspend fun setGroupSetting(req: GroupSettingReq): Any? = KtHttpClient.post().url(GROUP_SETTING_SET).params(req).suspendT(Any::class.java)

    suspend fun dissolveGroup(groupId: String): Any? = KtHttpClient.post().url(GROUP_DISSOLVE).params(IdReq(groupId)).suspendT(Any::class.java)

    suspend fun quitGroup(groupId: String): Any? = KtHttpClient.post().url(GROUP_QUIT).params(IdReq(groupId)).suspendT(Any::class.java)
}
