/*
 * Base for entries of letter-indexed lists. groupAndSortBeans files them by indexKey and puts
 * isTop entries first, in pos order.
 */
package com.prirolix.api.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** An entry of a letter-indexed list, sorted and grouped by [indexKey]. */
abstract class IndexBean {
    abstract val indexKey: String
    abstract val idStr: String
    open val renderKey: String get() = javaClass.name
    open val isTop: Boolean = false
    open var pos: Int = 0

    /**
     * Compose state, so views reading isOnLine().value redraw when it changes.
     */
    private val onLine = mutableStateOf(false)

    fun isOnLine(): MutableState<Boolean> = onLine
}
