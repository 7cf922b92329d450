/*
 * Registers a Compose renderer for UserApplyFriendsVo items: content draws each with
 * FriendRequstCompose, and getType keys the renderer by that class's fully qualified name.
 */
package com.prirolix.bis.contacts.compose

import androidx.compose.runtime.Composable
import com.prirolix.api.home.IComposableService
import com.prirolix.bis.contacts.repo.resp.UserApplyFriendsVo

class FriendRequestService : IComposableService<UserApplyFriendsVo> {
    override val content: @Composable (UserApplyFriendsVo) -> Unit = { FriendRequstCompose(it) }

    override fun getType(): String {
        return UserApplyFriendsVo::class.java.name
    }
}
