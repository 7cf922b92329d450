/*
 * Drives the message tab over ann's IM conversations. Bob and carl each send ann a message before
 * her IM login, and bob's conversation is put into a group named work. The test checks the group
 * tabs and their count, opening a chat, switching pages, select mode with mark-read and delete,
 * and the group menu's route. Unread counts and the remaining conversations are confirmed through
 * ConversationRepo, not only on screen.
 */
package com.prirolix.bis.message

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.prirolix.api.login.LoginService
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.ui.list2.MessageCompose
import com.prirolix.lib.base.extension.router
import com.prirolix.test.AppTest
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** The message tab as home shows it, over ann's IM conversations. */
class MessageTabTest : AppTest() {
    /**
     * Matches any node whose text contains the given text and counts it even if it is not on
     * screen.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Needs an exact match that is actually displayed; the page checks rely on it because presence
     * in the tree alone does not tell which page is in view.
     */
    private fun displayed(text: String) = compose.onAllNodesWithText(text).let { nodes ->
        nodes.fetchSemanticsNodes().indices.any { nodes[it].isDisplayed() }
    }

    /**
     * getValue throws when the conversation is missing, so this is only called for conversations
     * that still exist.
     */
    private fun unread(id: String) = await { ConversationRepo.getAllConversation().getValue(id).unreadCount }

    @Test
    fun listsConversationsByGroupAndSelectModeMarksReadAndDeletes() {
        // The login screen is finished and closed before the tab is shown.
        startToLogin().finish()
        closeFinished()
        ImCloud.user("bob").setNickName("Bob").sendText("ann", "hi from bob")
        ImCloud.user("carl").setNickName("Carl").sendText("ann", "hi from carl")
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        await { ConversationRepo.createConversationGroup("work", listOf("c2c_bob")) }
        show { MessageCompose {} }

        waitFor("the groups and conversations") { shows("work") && shows("hi from carl") }
        // The all tab's node must contain both its label and the total of 2 conversations.
        compose.onNode(hasText("全部") and hasText("2")).assertExists()
        compose.onAllNodesWithText("Bob")[0].performClick()
        // Tapping a conversation starts a single chat whose id extra is the other user's id.
        assertEquals("bob", nextStarted<SingleChatActivity>().getStringExtra("id"))
        // The work page holds Bob's conversation only.
        compose.onNodeWithText("work").performClick()
        waitFor("the work page") { !displayed("Carl") && displayed("Bob") }
        compose.onNodeWithText("全部").performClick()
        waitFor("the first page") { displayed("Carl") }

        // A long press offers select mode; select all and mark read clears the unread counts.
        compose.onAllNodesWithText("Carl")[0].performTouchInput { longClick() }
        compose.onNodeWithText("多选").performClick()
        waitFor("select mode") { shows("批量操作") }
        compose.onAllNodesWithText("全选")[0].performClick()
        compose.onAllNodesWithText("取消全选")[0].assertExists()
        compose.onAllNodesWithText("设为已读")[0].performClick()
        // Select mode ends once marking read is done, and both conversations' unread counts drop
        // to zero.
        waitFor("the messages read") { !shows("批量操作") && unread("c2c_bob") == 0 && unread("c2c_carl") == 0 }

        // Deleting asks first.
        passSeconds(1)
        compose.onAllNodesWithText("Carl")[0].performTouchInput { longClick() }
        compose.onNodeWithText("多选").performClick()
        passSeconds(1)
        compose.onAllNodesWithText("删除")[0].performClick()
        compose.onNodeWithText("删除所选会话？").assertExists()
        // The last node with the delete text is the confirmation dialog's button, not the
        // select-mode action.
        compose.onAllNodesWithText("删除").onLast().performClick()
        waitFor("the conversation deleted") { !shows("hi from carl") }
        // Only bob's conversation remains in IM after carl's is deleted.
        assertEquals(setOf("c2c_bob"), await { ConversationRepo.getAllConversation().keys })

        passSeconds(1)
        // The group menu opens from the first clickable node with an empty content description;
        // its edit entry routes to a path with no page.
        compose.onAllNodes(hasContentDescription("") and hasClickAction())[0].performClick()
        waitFor("the group menu") { shows("编辑分组") }
        compose.onNodeWithText("编辑分组").performClick()
        assertEquals(1, lostRoutes().count { "/message/ConversationGroupManager" in it })
        // The IM session still belongs to ann after all these actions.
        assertEquals("ann", V2TIMManager.getInstance().loginUser)
    }
}
