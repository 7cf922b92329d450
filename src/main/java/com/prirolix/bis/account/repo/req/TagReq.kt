/*
 * Request bodies for the tag endpoints. Each is a NetReq passed as the params of a KtHttpClient
 * post.
 */
package com.prirolix.bis.account.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class AddTagReq(val tagName: String) : NetReq()

data class FriendTagReq(val wtId: String) : NetReq()

/** The tags one friend is to have, all others taken off. */
data class SaveUserTagReq(val wtId: String, val tagIds: List<String>) : NetReq()
