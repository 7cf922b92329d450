/*
 * Draws one switch row through ItemSwitchNoPaddingSlotIcon with a fixed Chinese label. The switch
 * state comes from inviteOpen, which is fixed when the item is built, so showing a new state needs
 * a new instance, and changes are handed to onInviteSwitchChange.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.ui.ItemSwitchNoPaddingSlotIcon

internal class InviteSwitchItem(
    private val inviteOpen: Boolean,
    private val onInviteSwitchChange: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        ItemSwitchNoPaddingSlotIcon(
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp, bottom = 12.dp)
                .fillMaxWidth(),
            itemKey = "邀请加群",
            isOpen = inviteOpen,
            onOpenValueChange = onInviteSwitchChange
        )
    }
}
