/*
 * Extends BaseViewModel with coroutine scopes that send uncaught failures to one handler, plus
 * setters for the base class's loading flag and activity-close signal.
 */
package com.prirolix.bis.common.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.prirolix.lib.base.ui.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/** The business screens' view model: scopes whose failures end in a toast instead of a crash. */
open class BaseBisViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The handler is open so a subclass can replace it. vmScope reads it on every access, so a
     * replacement applies to scopes taken after the change.
     */
    open var coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        Log.e("BaseBisViewModel", "coroutine failed", e)
        // Clearing the loading flag here means a failed job does not leave a spinner showing.
        dismissLoading()
        Toaster.show(e.message)
    }

    /**
     * This is a getter, so each read builds a new context from viewModelScope. Jobs started in it
     * still end when the view model is cleared.
     */
    val vmScope: CoroutineScope get() = viewModelScope + coroutineExceptionHandler
    /**
     * Same handler as vmScope, but the work runs on the IO dispatcher.
     */
    val ioScope: CoroutineScope get() = vmScope + Dispatchers.IO

    fun getVMScope(): CoroutineScope = vmScope
    fun getIOScope(): CoroutineScope = ioScope

    fun showLoading() {
        _loading.value = true
    }

    fun dismissLoading() {
        _loading.value = false
    }

    fun destroyActivity() {
        // tryEmit does not suspend and returns at once, whether or not the value was taken.
        isDestroyActivity.tryEmit(true)
    }
}
