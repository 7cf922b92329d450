/*
 * Supplies a new Compose state holding an empty string each time it is invoked.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object UserReportActivityContentInput :
    () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
