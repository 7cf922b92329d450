package com.prirolix.bis.common.websocket

/** The group notifications the user has not read. */
data class GroupNotify(val totalUnread: Int = 0)
