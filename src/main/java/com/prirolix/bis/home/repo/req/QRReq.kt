/*
 * A network request carrying the text of a scanned QR code.
 */
package com.prirolix.bis.home.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class QRReq(val qrCode: String) : NetReq()
