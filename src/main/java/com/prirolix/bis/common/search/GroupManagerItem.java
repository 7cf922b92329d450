/*
 * Renders one lazy list item that passes the current value of a shared integer holder to
 * GroupManager. The boxed Function3 entry unboxes the changed flags and forwards them to the typed
 * invoke. That method checks the receiver scope and skips when the composer is skipping and the
 * flags allow it. Otherwise it draws the entry between optional trace markers.
 */
package com.prirolix.bis.common.search;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** Lazy list item that shows the group manager entry. */
final class GroupManagerItem extends Lambda<Unit> implements Function3<LazyItemScope, Composer, Integer, Unit> {
    /**
     * A shared mutable holder rather than a plain int: element is read on each invocation, so
     * values written to the holder after construction show up the next time this item composes.
     */
    private final Ref.IntRef size;

    GroupManagerItem(Ref.IntRef size) {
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
        ComposerKt.sourceInformation(composer, "C86@3417L18:LetterScrollList.kt#ss0xh");
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2105033309, changed, -1, "com.prirolix.bis.common.search.LetterScrollList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LetterScrollList.kt:86)");
        }
        LetterScrollListKt.GroupManager(this.size.element, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
