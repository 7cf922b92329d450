/*
 * Adapts a list to a lazy grid's item lambda, rendering each index's privilege through the
 * activity's item composable.
 */
package com.prirolix.bis.vip.ui.vipcenter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirolix.bis.vip.model.VipCardInfo

class VipPrivilegesItemContent(
    private val items: List<Any?>,
    private val activity: VipCenterActivity
) :
    @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyGridItemScope, it: Int) {
        // Any null or non-Privilege element makes this cast throw.
        val privilege = items[it] as VipCardInfo.Privilege
        activity.VipPrivilegesItem(privilege = privilege)
    }
}
