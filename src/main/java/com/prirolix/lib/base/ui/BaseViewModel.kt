package com.prirolix.lib.base.ui

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The state every screen's template reads: title bar, loading overlay, empty view, closing. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    @get:JvmName("application")
    val application: Application get() = getApplication()

    protected val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    val showEmptyView: MutableState<Boolean> = mutableStateOf(false)
    val title: MutableState<String> = mutableStateOf("")
    val number: MutableState<String> = mutableStateOf("")
    val backIcon: MutableState<Int> = mutableStateOf(0)
    val backIconTint: MutableState<Color?> = mutableStateOf(null)

    /** Emits true when the screen is to close. */
    val isDestroyActivity = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun setBackIcon(icon: Int) {
        if (backIcon.value == 0) backIcon.value = icon
    }

    /** Called when the screen is destroyed. */
    open fun onExit() {
    }
}
