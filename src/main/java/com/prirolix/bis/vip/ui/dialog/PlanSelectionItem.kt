/*
 * Compose lazy-list item that renders PlanSelection over the given commodity list. It passes the
 * current plan index read from State and a PlanSelectOnChange callback that writes each pick back
 * to the view model.
 */
package com.prirolix.bis.vip.ui.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.prirolix.bis.vip.repo.resp.CommodityVo

private class PlanSelectionItem(
    private val list: List<CommodityVo>,
    private val viewmodel: SelectByVipViewModel,
    private val selectedPlan: State<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PlanSelection(
            list, PlanSelectOnChange(viewmodel),
            selectedPlan.value
        )
    }
}
