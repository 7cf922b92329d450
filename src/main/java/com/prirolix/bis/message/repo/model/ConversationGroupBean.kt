/*
 * One message-list tab. Its selection and unread count are Compose state, so tab rows redraw when
 * the view model changes them.
 */
package com.prirolix.bis.message.repo.model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/** One tab of the message list: all conversations ([id] empty) or one conversation group. */
data class ConversationGroupBean(val id: String, val groupName: String) {
    /**
     * These fields sit outside the constructor, so equals and copy use only id and groupName.
     */
    val isSelect: MutableState<Boolean> = mutableStateOf(false)
    val unReadCount: MutableIntState = mutableIntStateOf(0)
}
