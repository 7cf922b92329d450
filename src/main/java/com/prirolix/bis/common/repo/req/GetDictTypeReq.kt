/*
 * Request carrying one required dictType string, with no serialization annotations.
 */
package com.prirolix.bis.common.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class GetDictTypeReq(
    val dictType: String
) : NetReq()
