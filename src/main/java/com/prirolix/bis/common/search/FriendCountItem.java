/*
 * Renders one lazy list item that shows a fixed count by passing the stored size to
 * FriendCountCompose. The boxed Function3 entry unboxes the changed flags and forwards them to the
 * typed invoke. That method checks the receiver scope and skips its group when the flags and the
 * composer allow it. Otherwise it draws the count between optional trace markers.
 */
package com.prirolix.bis.common.search;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Lazy list item that shows the friend count. */
final class FriendCountItem extends Lambda<Unit> implements Function3<LazyItemScope, Composer, Integer, Unit> {
    /**
     * Copied in at construction, so the number shown never changes for this instance; showing a
     * different count needs a new item.
     */
    private final int size;

    FriendCountItem(int size) {
        super(3);
        this.size = size;
    }

    @Override // kotlin.jvm.functions.Function3
    public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer changed) {
        invoke(lazyItemScope, composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
        ComposerKt.sourceInformation(composer, "C108@4244L24:LetterScrollList.kt#ss0xh");
        // For example, changed 16 masks to 16 and may skip when the composer is skipping, while 17
        // masks to 17 and always draws.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(860387028, changed, -1, "com.prirolix.bis.common.search.LetterScrollList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LetterScrollList.kt:108)");
        }
        LetterScrollListKt.FriendCountCompose(this.size, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
