package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.mutableStateOf

internal object UserReportActivityContentInput :
    () -> androidx.compose.runtime.MutableState<kotlin.String> {
    /**
     * Each call returns a new state holding empty text, never a shared one.
     */
    override fun invoke(): androidx.compose.runtime.MutableState<String> {
        return mutableStateOf("")
    }
}
