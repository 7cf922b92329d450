/*
 * Response models whose empty-string defaults let each one be built with no arguments. The
 * security settings treat an empty id2Meta in Id as no verified real name.
 */
package com.prirolix.bis.me.repo.resp

import com.prirolix.lib.http.kt.lib.request.NetReq

data class BaseUserVo(val id: String = "", val wtId: String = "", val nickname: String = "", val avatar: String = "")

data class HelpId(val id: String = "")

/** A real-name record: [name] and its ID card number [id2Meta]. */
data class Id(val name: String = "", val id2Meta: String = "") : NetReq()
