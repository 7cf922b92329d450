/*
 * Returns the activity's defaultViewModelProviderFactory each time it is invoked, as a
 * factory-yielding function.
 */
package com.prirolix.bis.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class UserReportActivityViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
