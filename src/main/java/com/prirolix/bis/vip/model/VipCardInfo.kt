/*
 * Describes one membership card: its tier, an Int background used for the expired state, and its
 * list of privileges.
 */
package com.prirolix.bis.vip.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

data class VipCardInfo(
    val type: Type,
    val cardExpiredBg: Int,
    val privilegeList: SnapshotStateList<Privilege> = mutableStateListOf()
) {

    data class Privilege(
        val id: String,
        val name: String,
        val image: String,
        val detailName: String,
        val detailImage: String
    )

    enum class Type {
        VIP, SVIP
    }
}
