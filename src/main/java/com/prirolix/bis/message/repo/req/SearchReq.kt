/*
 * Request bodies for the group and search calls, each a NetReq.
 */
package com.prirolix.bis.message.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

/**
 * Page number and page size of a paged list request.
 */
data class PageReq(val pageNum: Int, val pageSize: Int) : NetReq()

data class SearchByIDGroupReq(val groupName: String) : NetReq()

/** An answer to a join request: [status] 1 agrees, 2 refuses. */
data class ApplyGroupReq(val id: String = "", val status: Int = 0) : NetReq()

/** A join request to a group that asks for verification. */
data class MeApplyJoinGroupReqX(val groupId: String = "", val remark: String = "") : NetReq()
