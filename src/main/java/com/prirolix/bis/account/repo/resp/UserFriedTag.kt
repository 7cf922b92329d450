/*
 * Models one tag row of a friend's tag list. _select is marked transient, so Gson leaves it out of
 * serialization.
 */
package com.prirolix.bis.account.repo.resp

import androidx.compose.runtime.mutableStateOf

/** A tag of the user, and whether one friend has it ([tagStatus] 1); [_select] is its tick in a list. */
data class UserFriedTag(val id: String = "", val tagName: String = "", val tagStatus: Int = 0) {
    @Transient
    val _select = mutableStateOf(false)
}
