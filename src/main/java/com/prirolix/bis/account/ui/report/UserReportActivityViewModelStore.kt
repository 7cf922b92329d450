/*
 * Returns the activity's viewModelStore each time it is invoked, as a store-yielding function.
 */
package com.prirolix.bis.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class UserReportActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
