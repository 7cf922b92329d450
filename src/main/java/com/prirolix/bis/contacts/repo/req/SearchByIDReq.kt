/*
 * Search request whose searchId is nullable and null unless set.
 */
package com.prirolix.bis.contacts.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class SearchByIDReq(var searchId: String? = null) : NetReq()
