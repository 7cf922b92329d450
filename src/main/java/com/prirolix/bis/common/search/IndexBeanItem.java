/*
 * Renders the lazy list row at a given index of a list of IndexBean values. The typed invoke first
 * fills in change flags for the scope and index, then skips when the composer allows it. Otherwise
 * it fetches the bean and draws it through the supplied UIStrategy. When no strategy is given, it
 * uses the composable service that ComposeServiceManager returns for the bean's runtime class
 * name. The list and strategy are fixed at construction and read on every call.
 */
package com.prirolix.bis.common.search;

import android.util.Log;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.prirolix.api.contacts.IndexBean;
import com.prirolix.api.home.ComposeServiceManager;
import com.prirolix.api.home.IComposableService;
import com.prirolix.api.home.UIStrategy;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy list item for an {@link IndexBean}: rendered by the given strategy, or by the
 * composable service registered for the bean's class.
 */
public final class IndexBeanItem extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<IndexBean> items;
    private final UIStrategy uiStrategy;

    public IndexBeanItem(List<IndexBean> items, UIStrategy uiStrategy) {
        super(4);
        this.items = items;
        this.uiStrategy = uiStrategy;
    }

    @Override // kotlin.jvm.functions.Function4
    public Unit invoke(LazyItemScope lazyItemScope, Integer index, Composer composer, Integer changed) {
        invoke(lazyItemScope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        // Flags for the scope and index are only asked of the composer when the caller left them
        // unset. For example, changed 0 with both inputs unchanged becomes 2, then 18; reaching
        // 146 for a skip also needs the bit worth 128 from the caller.
        if ((changed & 6) == 0) {
            changed |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            changed |= composer.changed(index) ? 32 : 16;
        }
        if ((changed & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // index must be a valid index into items, or List.get throws.
        IndexBean indexBean = items.get(index);
        ComposerKt.sourceInformationMarkerStart(composer, 1345219034, "C:LetterScrollList.kt#ss0xh");
        // A non-null strategy takes over all drawing, and the service lookup is not reached.
        if (uiStrategy != null) {
            composer.startReplaceGroup(1345219099);
            ComposerKt.sourceInformation(composer, "98@3882L12");
            uiStrategy.Render(indexBean, composer, IndexBean.$stable | 64);
            composer.endReplaceGroup();
        } else {
            // Two replace groups are opened on this path and both are closed below, inner first;
            // dropping either end call would leave the composer's groups unbalanced.
            composer.startReplaceGroup(1345219173);
            ComposerKt.sourceInformation(composer, "100@3956L20");
            int stable = IndexBean.$stable;
            composer.startReplaceGroup(1307234849);
            ComposerKt.sourceInformation(composer, "CC(ComposableItem)*9@257L17:ComposableItem.kt#dxfz5b");
            IComposableService composable = ComposeServiceManager.INSTANCE.getComposable(indexBean.getClass().getName());
            if (composable != null) {
                composable.ComposeItem(indexBean, composer, stable & 14);
            } else {
                Log.e("compose error ", "no data type  is not show data view");
            }
            composer.endReplaceGroup();
            composer.endReplaceGroup();
        }
        ComposerKt.sourceInformationMarkerEnd(composer);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
