/*
 * Join request carrying a group number and an Int join type, defaulting to 0.
 */
package com.prirolix.bis.contacts.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class JoinGroupReq(
    val groupNumber: String = "",
    val joinType: Int = 0

) : NetReq()
