/*
 * Draws one row of a conversation group's indexed lazy list, choosing between a help row and a
 * regular conversation row. Each invocation takes items[index], so index must lie inside items,
 * and an out-of-range index throws. Regular rows get the group's name, the selection mode read
 * from isSelectModel, and seven click handlers, each built around the same view model. Help rows
 * get a single HelpConversationAction bound to the view model and the item.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.prirolix.bis.message.compose.ConversationGroupItemComposeV1
import com.prirolix.bis.message.compose.HelpConversationItem
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.bis.message.repo.model.ConversationInfo
import kotlin.jvm.internal.Lambda

/** @suppress */
class ConversationPageItemContent(
    private val items: List<ConversationInfo>,
    private val conversationGroup: ConversationGroupBean,
    private val isSelectModel: State<Boolean>,
    private val viewModel: ConversationListViewModel,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {

    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        var changed = changed
        // Record whether the item scope and the index changed, then skip when neither did.
        if ((changed and 0b0110) == 0) {
            // A parameter's bits are computed here only when the caller left them at zero. Then 4
            // means the scope changed and 2 means it did not, and the index uses 32 and 16 the
            // same way.
            changed = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // Example: an incoming 0x80 with scope and index unchanged becomes 0x92 and is skipped
        // while the composer is skipping. If the index changed, 32 is added instead of 16, giving
        // 0xA2, whose masked value 0x82 forces recomposition.
        if ((changed and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            val item = items[index]
            sourceInformationMarkerStart(composer, -556752476, "C:ConversationListCompose.kt#q66x8f")

            if (!item.isHelp) {
                // Each branch sits in its own replace group with a distinct key, so flipping
                // isHelp at a position swaps the row instead of reusing slots from the other
                // layout.
                composer.startReplaceGroup(-556752426)
                sourceInformation(composer, "224@9297L1290")
                // Reading isSelectModel.value during composition subscribes this row to that
                // state, so a change of select mode recomposes it.
                ConversationGroupItemComposeV1(
                    groupName = conversationGroup.groupName,
                    conversationInfo = item,
                    isSelect = isSelectModel.value,
                    leftOrMoveClick = ConversationItemAction1(viewModel),
                    stickyClick = ConversationItemAction2(viewModel),
                    senderClick = ConversationItemAction3(viewModel),
                    disableClick = ConversationItemAction4(viewModel),
                    markReadClick = ConversationItemAction5(viewModel),
                    selectClick = ConversationItemAction6(viewModel),
                    removeClick = ConversationItemAction7(viewModel),
                    composer,
                    0b0000000000000000_01000000
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-556751074)
                sourceInformation(composer, "251@10649L117")
                HelpConversationItem(
                    item,
                    HelpConversationAction(viewModel, item),
                    composer, 8
                )
                composer.endReplaceGroup()
            }

            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
