/*
 * Request with an optional title filter, an optional content-type list, and paging values that
 * default to 0.
 */
package com.prirolix.bis.common.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class CollectReq(
    val collectTitle: String? = null, val contentTypes: List<Int>? = null,
    val pageNum: Int = 0,
    val pageSize: Int = 0
) : NetReq()
