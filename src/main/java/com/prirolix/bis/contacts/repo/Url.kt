/*
 * Endpoint URLs formed by appending paths to AppConfig.BASE_URL; being object vals, each is built
 * once, when Url is first accessed.
 */
package com.prirolix.bis.contacts.repo

import com.prirolix.api.config.AppConfig

object Url {
    val SEARCH_BY_ID = AppConfig.BASE_URL + "/user/searchById"
    val USER_FRIEND_APPLY = AppConfig.BASE_URL + "/userFriends/applyList"
    val CREATE_GROUP = AppConfig.BASE_URL + "/user/groupchat/add"
    val ACTIVE_JOIN = AppConfig.BASE_URL + "/user/groupchat/member/activeJoin"
    val BATCH_SEND = AppConfig.BASE_URL + "/message/batchSend"
    val LIST_TAG = AppConfig.BASE_URL + "/userTag/list"
}
