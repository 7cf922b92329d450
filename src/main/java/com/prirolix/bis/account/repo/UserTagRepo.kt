/*
 * Manages the user's friend tags through suspend POST calls to paths under AppConfig.BASE_URL,
 * while the full tag list comes from ContactsRepo instead. Adding a tag returns the created Tag. A
 * friend's tag list comes back marked per tag, and saving sends the chosen ids for one friend.
 */
package com.prirolix.bis.account.repo

import com.google.gson.reflect.TypeToken
import com.prirolix.api.account.Tag
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.account.repo.req.AddTagReq
import com.prirolix.bis.account.repo.req.FriendTagReq
import com.prirolix.bis.account.repo.req.SaveUserTagReq
import com.prirolix.bis.account.repo.resp.UserFriedTag
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.IdsReq

/** The tags the user gives friends. */
object UserTagRepo {
    private val baseUrl = AppConfig.BASE_URL
    private val ADD_TAG = "$baseUrl/userTag/add"
    private val DEL_TAG = "$baseUrl/userTag/delete"
    private val FRIEND_TAGS = "$baseUrl/userTag/friend"
    private val SAVE_FRIEND_TAGS = "$baseUrl/userTag/friend/save"

    /**
     * Uses ContactsRepo's list, so both places read the same tags.
     */
    suspend fun tagList(): List<Tag> = ContactsRepo.tagList()

    suspend fun addTag(tagName: String): Tag = KtHttpClient.post().url(ADD_TAG).params(AddTagReq(tagName)).suspendT()

    suspend fun addUserTag(tagName: String) {
        // Makes the same call as addTag but drops the returned Tag, for callers that only need the
        // tag created.
        addTag(tagName)
    }

    suspend fun delTag(tags: List<Tag>) {
        KtHttpClient.post().url(DEL_TAG).params(IdsReq(tags.map { it.id })).suspendT<Any>()
    }

    /** Every tag of the user, marked with whether the friend [wtId] has it. */
    suspend fun getFriendUserTagList(wtId: String): List<UserFriedTag> =
        KtHttpClient.post().url(FRIEND_TAGS).params(FriendTagReq(wtId)).suspendT(object : TypeToken<List<UserFriedTag>>() {}.type)

    suspend fun saveUserTagList(wtId: String, ids: List<String>) {
        KtHttpClient.post().url(SAVE_FRIEND_TAGS).params(SaveUserTagReq(wtId, ids)).suspendT<Any>()
    }
}
