/*
 * Supplies one shared composable body that draws MessageCompose with the lambda_1 content from
 * ComposableSingletonsConversationListComposeKt. Because it is an object that captures no values,
 * callers can pass the same instance every time.
 */
package com.prirolix.bis.message.ui.list2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/** @suppress */
internal object ComposableSingletonsConversationListComposeKt2 : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C530@19913L18:ConversationListCompose.kt#q66x8f")
        // The body is skipped only when the composer allows skipping and the masked change bits
        // equal 2. Otherwise MessageCompose is emitted again.
        if ((changed and 0x0000000b == 0x00000002) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -934405870,
                    changed,
                    -1,
                    "com.prirolix.bis.message.ui.list2.ComposableSingletons\$ConversationListComposeKt.lambda-2.<anonymous> (ConversationListCompose.kt:530)"
                )
            }
            MessageCompose(ComposableSingletonsConversationListComposeKt.lambda_1, composer, 0b0110)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
