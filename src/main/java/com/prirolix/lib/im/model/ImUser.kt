/*
 * An IM user that can be parcelled, with every field defaulting to an empty string.
 */
package com.prirolix.lib.im.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An IM user. */
@Parcelize
data class ImUser(val userId: String = "", val nickName: String = "", val faceUrl: String = "") : Parcelable {
    /**
     * For example, nickName "" and userId "u1" give "u1".
     */
    val displayString: String get() = nickName.ifEmpty { userId }
}
