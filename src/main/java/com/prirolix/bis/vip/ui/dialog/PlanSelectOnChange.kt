/*
 * Index callback that stores the chosen plan index on the view model through setPlan.
 */
package com.prirolix.bis.vip.ui.dialog

internal class PlanSelectOnChange(private val viewmodel: SelectByVipViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {

        viewmodel.setPlan(index)
    }

}
