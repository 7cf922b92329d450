package com.prirolix.bis.message.repo

import com.prirolix.bis.message.repo.model.GroupInfo

/** The user's group chats, as the server lists them. */
data class UserGroupData(val rows: List<GroupInfo> = emptyList())
