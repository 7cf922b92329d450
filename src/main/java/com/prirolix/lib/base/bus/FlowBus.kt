package com.prirolix.lib.base.bus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * App-wide event bus: one hot flow per key. A key's flow is dropped when its last collector
 * stops, so events emitted while nobody listens are lost.
 */
object FlowBus {
    private val flows = HashMap<String, MutableSharedFlow<Any?>>()
    private val collectors = HashMap<String, Int>()

    @Synchronized
    private fun flowOf(key: String) = flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = 64) }

    suspend fun emit(key: String, value: Any?) {
        flowOf(key).emit(value)
    }

    fun autoRemoveCollect(key: String): Flow<Any?> = flowOf(key)
        .onStart { synchronized(this@FlowBus) { collectors[key] = (collectors[key] ?: 0) + 1 } }
        .onCompletion {
            synchronized(this@FlowBus) {
                val left = (collectors[key] ?: 1) - 1
                if (left == 0) {
                    collectors.remove(key)
                    flows.remove(key)
                } else collectors[key] = left
            }
        }

    @JvmName("autoRemoveCollectOf")
    inline fun <reified T> autoRemoveCollect(key: String): Flow<T> = autoRemoveCollect(key).filterIsInstance<T>()
}
