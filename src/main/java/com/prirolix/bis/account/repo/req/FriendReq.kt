/*
 * Request bodies for the user endpoints. Each is a NetReq passed as the params of a KtHttpClient
 * post.
 */
package com.prirolix.bis.account.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class WtUserIdReq(val wtUserId: String) : NetReq()

data class ReportUserReq(
    val targetUserId: String, val reportType: Int, val complainType: String, val remark: String,
    val evidencePicUrls: List<String>, val userStatus: Int,
) : NetReq()
