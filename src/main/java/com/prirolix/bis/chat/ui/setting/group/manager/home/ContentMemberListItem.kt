/*
 * Draws the header item above the member list. It renders a background box holding the activity's
 * add button and a thin bottom divider, and the list's emptiness decides both the box's first
 * argument and the button's flag.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.lib.base.ui.theme.divE4

internal class ContentMemberListItem(
    private val list: List<GroupChatMember>,
    private val activity: GroupManagerActivity,
    private val boxScope: BoxScope
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The first argument depends on emptiness: an empty list gives BoxBgItem(3, false), and
        // one or more members gives BoxBgItem(1, false).
        BoxBgItem(if (list.isEmpty()) 3 else 1, false) {
            // The flag is true exactly when at least one member exists.
            activity.AddLimitBtn(
                list.isNotEmpty(),
                ContentAddLimitBtnAction(activity)
            )
            // Modifier.align is only callable with a BoxScope receiver, so the stored boxScope
            // supplies it. Padding applied after align shifts the line's start 48dp in.
            HorizontalDivider(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                    .padding(start = 48.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
    }
}
