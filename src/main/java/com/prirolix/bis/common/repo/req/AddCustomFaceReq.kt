/*
 * Carries one required path, which Gson serializes under the JSON key emojiImage rather than path.
 */
package com.prirolix.bis.common.repo.req

import com.google.gson.annotations.SerializedName
import com.prirolix.lib.http.kt.lib.request.NetReq

data class AddCustomFaceReq(
    @SerializedName("emojiImage")
    val path: String
) : NetReq()
