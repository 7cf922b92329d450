package com.prirolix.bis.common.repo

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.timcommon.component.face.CustomFace
import com.prirolix.lib.http.kt.KtHttpClient

/** A face the user saved: an uploaded image. */
data class CustomFaceResp(val id: String = "", @SerializedName("emojiImage") val path: String = "") {
    fun toCustomFace() = CustomFace(id, path)
}

object CustomFaceRepo {
    private val LIST = AppConfig.BASE_URL + "/user/emoji/list"

    suspend fun getCustomFaceList(): List<CustomFaceResp> =
        KtHttpClient.get().url(LIST).suspendT(object : TypeToken<List<CustomFaceResp>>() {}.type)
}
