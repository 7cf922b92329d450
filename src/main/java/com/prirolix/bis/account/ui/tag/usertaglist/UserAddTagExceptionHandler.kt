/*
 * Handles failures of coroutines run for UserAddTagViewModel by toasting the message and resetting
 * both of that model's loading states.
 */
package com.prirolix.bis.account.ui.tag.usertaglist

import com.hjq.toast.Toaster
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class UserAddTagExceptionHandler(key: CoroutineExceptionHandler.Key, private val model: UserAddTagViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Toaster.show(exception.message)
        // If a fetch throws, _isLoading would otherwise stay true.
        model._isLoading.value = false
        model.dismissLoading()
    }
}
