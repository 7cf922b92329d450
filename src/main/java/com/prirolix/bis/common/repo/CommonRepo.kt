package com.prirolix.bis.common.repo

import com.google.gson.reflect.TypeToken
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.common.repo.req.GetDictTypeReq
import com.prirolix.bis.common.repo.response.DictTypeResp
import com.prirolix.bis.common.repo.response.FileUploadResp
import com.prirolix.lib.http.kt.KtHttpClient
import java.io.File

object CommonRepo {
    private val DICT_LIST = AppConfig.BASE_URL + "/dict/list"

    /** The entries of the server dictionary [dictType]. */
    suspend fun getDictTypeList(dictType: String): List<DictTypeResp> =
        KtHttpClient.get().url(DICT_LIST).params(GetDictTypeReq(dictType)).suspendT(object : TypeToken<List<DictTypeResp>>() {}.type)
}

object FileRepo {
    private val UPLOAD = AppConfig.BASE_URL + "/file/upload"

    /** Stores the image at [path] on the server. */
    suspend fun uploadImage(path: String): FileUploadResp = KtHttpClient.post().url(UPLOAD).file(File(path)).suspendT()
}
