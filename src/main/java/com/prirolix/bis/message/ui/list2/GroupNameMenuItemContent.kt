/*
 * Draws one entry of the group name menu as a lazy list item. It looks up the group bean by index
 * and passes its name, unread count and selected flag to ConversationGroupItemCompose. The click
 * handler is built per entry from the shared switchGroup function and that entry's bean, so each
 * handler is tied to its own group.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.message.compose.ConversationGroupItemCompose
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import kotlin.jvm.internal.Lambda

class GroupNameMenuItemContent(
    private val items: List<ConversationGroupBean>,
    private val switchGroup: (ConversationGroupBean) -> Unit,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var changed = changed
        // Record whether the item scope and the index changed, then skip when neither did.
        if ((changed and 0b0110) == 0) {
            // The composer is asked only when the caller supplied no bits for the scope. 4 marks
            // it changed and 2 unchanged, and the index below uses 32 and 16 the same way.
            changed = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        if ((changed and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // index is not checked against items, so it must come from a list sized to items.
            val item = items[index]
            sourceInformationMarkerStart(composer, 1797618501, "C*471@18011L362:ConversationListCompose.kt#q66x8f")
            // The 12 dp end padding spaces neighbouring entries. The unread count and selected
            // flag are read through .value at composition time.
            ConversationGroupItemCompose(
                modifier = Modifier.padding(end = 12.dp),
                name = item.groupName,
                count = item.unReadCount.value,
                isCheck = item.isSelect.value,
                onClickAction = GroupNameSwitchAction(switchGroup, item),
                composer,
                0b0000000000000000_00000110
            )
            sourceInformationMarkerEnd(composer)

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
