package com.prirolix.api.event.model

/** A change to the group [groupId]'s settings: its join level, or its welcome text when not null. */
data class GroupChangeInfo(val groupId: String, val limit_lev: Int? = null, val welcome: String? = null)
