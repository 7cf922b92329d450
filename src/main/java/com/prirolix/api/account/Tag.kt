/*
 * Holds a friend tag; _select is Compose state, and @Transient keeps it out of field-based
 * serialization.
 */
package com.prirolix.api.account

import androidx.compose.runtime.mutableStateOf

/** A tag the user gives friends; [_select] is its tick in a list. */
data class Tag(val id: String = "", val tagName: String = "", val memberCount: Int = 0) {
    @Transient
    val _select = mutableStateOf(false)
}
