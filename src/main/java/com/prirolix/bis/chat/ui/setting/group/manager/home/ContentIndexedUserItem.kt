/*
 * Renders one member row of a lazy list by index. It looks up the member in items, works out
 * whether this is the last row, and attaches a per-member action for UserItem.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.prirolix.bis.chat.repo.response.GroupChatMember

internal class ContentIndexedUserItem(
    private val items: List<GroupChatMember>,
    private val activity: GroupManagerActivity,
    private val list: List<GroupChatMember>
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items' bounds, or the lookup throws.
        val item: GroupChatMember = items[index]
        // The last-row flag uses list's size, not items'. With five entries in list, only index 4
        // gets true.
        activity.UserItem(
            index == list.size - 1,
            item,
            ContentUserItemAction(
                activity,
                item
            )
        )
    }
}
