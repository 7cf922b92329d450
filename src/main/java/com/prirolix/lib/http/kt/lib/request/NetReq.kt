/*
 * Parameter types whose fields KtHttpClient's call() turns into a JSON body or a query string.
 */
package com.prirolix.lib.http.kt.lib.request

/** A request's parameters: a POST's JSON body, a GET's query. */
open class NetReq

data class IdReq(val id: String) : NetReq()

data class IdsReq(val ids: List<String>) : NetReq()
