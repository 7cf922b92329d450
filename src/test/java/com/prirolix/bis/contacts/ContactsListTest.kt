/*
 * Drives the contacts list composable end to end. Users and friend relations are set up in
 * ImCloud, ann logs into IM, and ContactsCompose is rendered. The test then waits for the friend
 * rows, the fixed entries and the pending-request count. A later friend change made in ImCloud
 * must reach the list already on screen without rendering it again, and tapping that friend must
 * open the friend card screen.
 */
package com.prirolix.bis.contacts

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirolix.api.login.LoginService
import com.prirolix.bis.account.ui.friend.UserCardFriendActivity
import com.prirolix.bis.contacts.ui.list.ContactsCompose
import com.prirolix.lib.base.extension.router
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import org.junit.Assert.assertTrue
import org.junit.Test

/** The contacts list as the home screen shows it, over the IM friends. */
class ContactsListTest : AppTest() {
    @Test
    fun listsTheFixedEntriesAndTheFriendsAndFollowsFriendChanges() {
        startToLogin()
        ImCloud.user("bob").setNickName("Bob")
        // Bob becomes ann's friend by request and acceptance, while carl's request to ann stays
        // unanswered; that one open request is what the count of 1 checked below reflects.
        ImCloud.user("ann").addFriend("bob", "hi")
        ImCloud.user("bob").acceptFriend("ann")
        ImCloud.user("carl").addFriend("ann", "hi")
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        show { ContactsCompose({}, viewModel(key = "contact")) }

        waitFor("the friends") { runCatching { compose.onNodeWithText("Bob").assertExists() }.isSuccess }
        listOf("新的朋友", "群聊", "群通知", "群发消息", "标签", "1位联系人").forEach { compose.onNodeWithText(it).assertExists() }
        // The count arrives after the list itself, so it is polled separately rather than asserted
        // with the fixed entries.
        waitFor("the request count") { runCatching { compose.onNodeWithText("1").assertExists() }.isSuccess }

        ImCloud.user("dora").setNickName("Dora")
        ImCloud.user("dora").addFriend("ann", "hi")
        ImCloud.user("ann").acceptFriend("dora")
        // Dora's arrival is detected through her index letter appearing; her row may sit below the
        // visible part of the list, so the list is scrolled to her before the tap.
        waitFor("the new friend") { compose.onAllNodesWithText("D").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Dora"))

        compose.onNodeWithText("Dora").performClick()
        assertTrue(openStarted() is UserCardFriendActivity)
    }
}
