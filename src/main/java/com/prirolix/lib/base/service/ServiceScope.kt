package com.prirolix.lib.base.service

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** A service's scope on [dispatcher]: a failure in its work is logged, and the service goes on. */
fun serviceScope(dispatcher: CoroutineDispatcher) = CoroutineScope(
    SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, e -> Log.e("ServiceKTInitializer", "service work failed", e) }
)
