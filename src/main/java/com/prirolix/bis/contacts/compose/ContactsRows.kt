/*
 * Draws the rows of the contacts list: fixed top entries, friends and friend requests. All three
 * go through the private Row overload, a 64dp full-width row with a debounced click, and differ
 * only in what they draw and where a tap leads. Fixed entries and requests open router paths from
 * topRoutes; getValue throws for a position without a route, so an entry's pos must be 1 to 5. A
 * friend row hands its tap to the ContactsViewModel kept under the key "contact".
 */
package com.prirolix.bis.contacts.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirolix.bis.common.datamodel.FriendUserInfo
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.contacts.model.ContactsTopBean
import com.prirolix.bis.contacts.repo.resp.UserApplyFriendsVo
import com.prirolix.bis.contacts.ui.list.ContactsViewModel
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.secondary

/** Where each fixed entry of the contacts list leads, by its position. */
private val topRoutes = mapOf(
    1 to "/contacts/newFriend",
    2 to "/contacts/groupList",
    3 to "/contacts/groupNotice",
    4 to "/contacts/groupSendMessage",
    5 to "/account/TagManagerActivity",
)

/**
 * This overload takes a click and content. Its own call, which passes a Modifier first, resolves
 * to the library Row. The click sits before the padding, so the whole row, including its 16dp
 * sides, reacts to taps.
 */
@Composable
private fun Row(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) = Row(
    Modifier.fillMaxWidth().height(64.dp).debounceClickable(onClick = onClick).padding(horizontal = 16.dp),
    verticalAlignment = Alignment.CenterVertically
) { content() }

/** A fixed entry: its icon, title and unread count. */
@Composable
fun ContactsTopCompose(item: ContactsTopBean) = Row({ router().build(topRoutes.getValue(item.pos)).navigation() }) {
    // The icon is a drawable resource drawn untinted at 40dp, the same size as the friend avatars
    // below.
    Image(painterResource(item.icon), contentDescription = null, modifier = Modifier.size(40.dp))
    // The title takes weight 1f, so the badge, when present, is pushed to the row's end.
    Text(stringResource(item.title), style = MaterialTheme.typography.contactsText, modifier = Modifier.padding(start = 12.dp).weight(1f))
    // messageNum is read as state, so the badge appears and updates with the count; zero or a
    // negative count hides it.
    if (item.messageNum.intValue > 0) Badge(item.messageNum.intValue)
}

/**
 * CircleShape on a box wider than it is tall gives a pill, so the red background stretches as the
 * number gets longer.
 */
@Composable
private fun Badge(count: Int) = Box(Modifier.background(Color(0xFFE53935), CircleShape).padding(horizontal = 6.dp, vertical = 1.dp)) {
    Text(count.toString(), color = Color.White, fontSize = 11.sp)
}

/** A friend: avatar with the online state, and the name shown; a tap opens the friend's card. */
@Composable
fun FriendCompose(item: FriendUserInfo) {
    // A keyed viewModel call returns the same ContactsViewModel for every row under the same
    // owner, so all friend rows share one instance.
    val contacts: ContactsViewModel = viewModel(key = "contact")
    Row({ contacts.toUserCard(item) }) {
        // The online flag drives both the avatar and the label after the name.
        HeadImage(item.face, item.isOnLine().value, Modifier.size(40.dp))
        Text(item.showName, style = MaterialTheme.typography.contactsText, modifier = Modifier.padding(start = 12.dp).weight(1f))
        // The label shows only while the friend is online; offline friends get nothing after the
        // name.
        if (item.isOnLine().value) Text("在线", style = MaterialTheme.typography.secondary)
    }
}

/** A friend request as the server lists it. */
@Composable
fun FriendRequstCompose(item: UserApplyFriendsVo) = Row({ router().build(topRoutes.getValue(1)).navigation() }) {
    // A request row always shows the avatar as offline. A tap opens the new-friend page (topRoutes
    // position 1), not the single request.
    HeadImage(item.avatar, false, Modifier.size(40.dp))
    Text(item.nickname, style = MaterialTheme.typography.contactsText, modifier = Modifier.padding(start = 12.dp).weight(1f))
}
