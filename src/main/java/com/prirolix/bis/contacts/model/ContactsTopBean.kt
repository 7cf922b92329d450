/*
 * Describes a pinned index entry whose Compose-backed fields let a badge count and group notice
 * redraw the row when they change.
 */
package com.prirolix.bis.contacts.model

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.prirolix.api.contacts.IndexBean
import com.prirolix.bis.common.websocket.GroupNotify
import com.prirolix.bis.contacts.R

class ContactsTopBean: IndexBean() {
    override val indexKey: String
        get() = ""
    /**
     * idStr is derived from pos, so the default entry has id "1", and changing pos changes its id.
     */
    override val idStr: String
        get() = pos.toString()
    /**
     * 固定
     */
    override val isTop: Boolean = true
    override var pos: Int = 1
    /**
     * 消息
     */
    var messageNum = mutableIntStateOf(0)
    var icon = R.drawable.contacts_list_add_friend
    var title = R.string.contacts_add
    val groupNotify = mutableStateOf(GroupNotify())

}
