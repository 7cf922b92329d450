/*
 * Tests the search within one conversation from end to end. Another user's two texts go into the
 * cloud before the IM login. The search screen is then routed to with a conversation ID and a
 * starting key. Its results are polled as the key changes, including a search that fails while the
 * IM session is out. Finally a result is tapped to start the chat.
 */
package com.prirolix.bis.message

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirolix.api.login.LoginService
import com.prirolix.lib.base.extension.router
import com.prirolix.test.AppTest
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** Searching one conversation's messages. */
class SearchTest : AppTest() {
    /**
     * Unlike assertExists, this returns false instead of throwing, so waitFor can poll it;
     * substring matching finds the text inside longer node text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun findsTheConversationsMessagesAsTheKeyChangesAndOpensTheChat() {
        startToLogin()
        ImCloud.user("bob").setNickName("Bob").sendText("ann", "hello world").sendText("ann", "see you")
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        router().build("/message/SearchSubActivity").withString("ID", "c2c_bob").withString("KEY", "hello").navigation()
        openStarted(alone = true)
        passSeconds(1)
        // The key given in the route matches only the first of the two messages.
        waitFor("the first results") { shows("hello world") && !shows("see you") }

        typeInto(0, "see")
        passSeconds(1)
        waitFor("the new results") { shows("see you") && !shows("hello world") }

        // A search that fails, here while the IM session is logged out, leaves later keys searching.
        V2TIMManager.getInstance().logout(null)
        typeInto(0, "hello")
        passSeconds(1)
        waitFor("the failed search") { !shows("see you") && !shows("hello world") }
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        typeInto(0, "hello w")
        passSeconds(1)
        waitFor("the results after the failure") { shows("hello world") && !shows("see you") }
        compose.onNodeWithText("Bob").performClick()
        // The chat intent is left unopened, and its id extra is the plain user ID, without the
        // conversation's c2c_ prefix.
        assertEquals("bob", nextStarted<SingleChatActivity>().getStringExtra("id"))
    }
}
