/*
 * Bottom sheet built on BottomMenuDialog, with an edit-groups entry followed by one entry per tab.
 */
package com.prirolix.bis.message.ui.group.bottom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.ui.BottomMenuDialog
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.lib.base.ui.theme.primary

/** The group menu of the message list: edit the groups, or switch to one of them. */
@Composable
fun BottomGroupMangerMenu(
    show: Boolean,
    list: List<ConversationGroupBean>,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onSwitch: (ConversationGroupBean) -> Unit
) = BottomMenuDialog(show, {
    // The edit entry does not dismiss the sheet itself; onEdit has to, as
    // toEditConversionGroupPage does.
    Text("编辑分组", style = MaterialTheme.typography.primary, modifier = Modifier.fillMaxWidth().clickable(onClick = onEdit).padding(16.dp))
    // A group entry dismisses the sheet before switching.
    list.forEach { group ->
        Text(group.groupName, style = MaterialTheme.typography.primary,
            modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onSwitch(group) }.padding(16.dp))
    }
}, onDismiss)
