/*
 * Renders the fold entry of the conversation page as a lazy list item placed inside an enclosing
 * column. The item wraps ColumnScope.AnimatedVisibility, whose visibility follows the view model's
 * mFoldList. Its remembered content draws FoldItemConversationItem for the first folded
 * conversation, with two actions built from the same view model. The column scope and view model
 * are captured at construction, so each invocation reads the fold list as it is at that moment.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.prirolix.bis.message.compose.FoldItemConversationItem
import com.prirolix.bis.message.repo.model.ConversationInfo
import kotlin.jvm.internal.Lambda

/** @suppress */
internal class ConversationPageFoldItem(
    private val thisColumn: ColumnScope,
    private val viewModel: ConversationListViewModel,
) : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {

    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C211@8696L307,211@8643L360:ConversationListCompose.kt#q66x8f")
        // The body is skipped only when the composer is skipping and the masked change bits are
        // exactly 0x10. Otherwise it recomposes.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1548430504,
                    changed,
                    -1,
                    "com.prirolix.bis.message.ui.list2.ConversationPage.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ConversationListCompose.kt:211)"
                )
            }
            // The fold entry is only shown while there are folded conversations.
            thisColumn.AnimatedVisibility(
                !viewModel.mFoldList.isEmpty(),
                null,
                null,
                null,
                null,
                rememberComposableLambda(
                    237142576,
                    true,
                    { _: AnimatedVisibilityScope, contentComposer: Composer, contentChanged: Int ->
                        sourceInformation(contentComposer, "C212@8730L243:ConversationListCompose.kt#q66x8f")
                        if (isTraceInProgress()) {
                            traceEventStart(
                                237142576,
                                contentChanged,
                                -1,
                                "com.prirolix.bis.message.ui.list2.ConversationPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ConversationListCompose.kt:212)"
                            )
                        }
                        // getOrNull with an empty ConversationInfo fallback keeps this from
                        // throwing when mFoldList is empty. That can happen because
                        // AnimatedVisibility keeps composing its content during the exit animation
                        // after the visibility flag has turned false.
                        val item = viewModel.mFoldList.getOrNull(0) ?: ConversationInfo()
                        val action = FoldItemAction1(viewModel)
                        val action1 = FoldItemAction2(viewModel)
                        // Only the first folded conversation is passed, so a fold list of three
                        // entries still shows one row, built from element 0.
                        FoldItemConversationItem(item, action, action1, contentComposer, 8)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    },
                    composer,
                    54
                ),
                composer,
                1572864,
                30
            )
            // The trace ends only when tracing is on, matching the traceEventStart in the same
            // branch above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
