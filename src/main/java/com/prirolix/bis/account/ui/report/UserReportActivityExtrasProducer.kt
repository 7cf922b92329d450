/*
 * Supplies ViewModel creation extras from the given producer when one is set, or else the
 * activity's default extras.
 */
package com.prirolix.bis.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class UserReportActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
