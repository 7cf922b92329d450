/*
 * Request with no fields of its own, for calls needing only NetReq.
 */
package com.prirolix.bis.contacts.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

class NullReq : NetReq()
