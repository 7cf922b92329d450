/*
 * Pairs FriendUserInfo items with the FriendCompose renderer, using the class's fully qualified
 * Java name as the lookup type string.
 */
package com.prirolix.bis.contacts.compose

import androidx.compose.runtime.Composable
import com.prirolix.api.home.IComposableService
import com.prirolix.bis.common.datamodel.FriendUserInfo

class FriendService : IComposableService<FriendUserInfo> {
    override val content: @Composable (FriendUserInfo) -> Unit = { FriendCompose(it) }

    override fun getType(): String {
        return FriendUserInfo::class.java.name
    }
}
