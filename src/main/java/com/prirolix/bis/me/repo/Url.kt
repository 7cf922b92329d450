/*
 * Endpoint addresses for the me module's calls, each one the base address from AppConfig joined
 * with a path. Every value is built once, when the object is first used, so the base address is
 * read only at that moment and later changes to it are not seen here.
 */
package com.prirolix.bis.me.repo

import com.prirolix.api.config.AppConfig

object Url {
    private val baseUrl = AppConfig.BASE_URL
    val DEL_USER = "$baseUrl/user/delete"
    val SERVICE_LIST = "$baseUrl/user/help/list"
    val CHANGE_BIND_PHONE = "$baseUrl/user/phone/change"
    val GET_SMS_CODE_BY_BIND_PHONE = "$baseUrl/user/phone/bindCode"
    val GET_SMS_CODE_BY_BIND_PHONE_V1 = "$baseUrl/user/phone/code"
    val VALID_BIND_PHONE_CODE = "$baseUrl/user/phone/checkCode"
    val USER_INFO = "$baseUrl/user/info"
    val USER_INFO_CONFIG = "$baseUrl/user/config"
    val SET_USER_INFO_CONFIG = "$baseUrl/user/config/set"
    val BANNER_LIST_URL = "$baseUrl/banner/list"
    val VERSION_URL = "$baseUrl/user/version"
    val BLACK_LIST = "$baseUrl/userFriends/blackList"
    val QUERY_HELP_ID = "$baseUrl/user/help/id"
    val DOT_LOOK_AT_HIM = "$baseUrl/user/space/notLookHim"
    val DOT_HIM_SEE = "$baseUrl/user/space/notLetHimSee"
    val DELETE_BY_USERID = "$baseUrl/userFriends/blackList/remove"
    val UPDATE_SPACE_STATUS = "$baseUrl/user/space/status"
    val UPDATE_MORE = "$baseUrl/user/update"
    val COLLECTION_TOP = "$baseUrl/collect/top"
    val CANCEL_COLLECTION_TOP = "$baseUrl/collect/cancelTop"
    val NOTE_UPLOAD = "$baseUrl/collect/note/add"
    val NOTE_EDIT = "$baseUrl/collect/note/edit"
    val NOTE_DEL = "$baseUrl/collect/note/delete"
    val USER_LEVEL_EXPERIENCE = "$baseUrl/user/level/experience"
    val id2MetaUrl = "$baseUrl/user/realName"
}
