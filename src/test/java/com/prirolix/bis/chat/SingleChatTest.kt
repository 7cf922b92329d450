package com.prirolix.bis.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.prirolix.api.login.LoginService
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMMessage
import org.junit.Assert.assertTrue
import org.junit.Test

/** The one-to-one chat of ann with bob, over the IM stand-in. */
class SingleChatTest : AppTest() {
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun openChat(): SingleChatActivity {
        startToLogin().finish()
        closeFinished()
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        startChatActivity(ChatInfo("bob", 1, "Bob", ""))
        return openStarted(alone = true) as SingleChatActivity
    }

    @Test
    fun showsTheHistorySendsReceivesAndTakesBack() {
        ImCloud.user("bob").setNickName("Bob").sendText("ann", "hi ann")
        openChat()
        waitFor("the history") { shows("hi ann") }
        compose.onNodeWithText("Bob").assertExists()

        compose.onNode(hasSetTextAction()).performTextReplacement("hello bob")
        compose.onNodeWithText("发送").performClick()
        waitFor("the message sent") { ImCloud.messagesOf("bob", "c2c_ann").any { it.textElem?.text == "hello bob" } }
        compose.onNodeWithText("hello bob").assertExists()

        ImCloud.user("bob").sendText("ann", "got it")
        waitFor("bob's answer") { shows("got it") }

        compose.onNodeWithText("hello bob").performTouchInput { longClick() }
        compose.onNodeWithText("撤回").performClick()
        waitFor("the message taken back") { shows("你撤回了一条消息") }
        assertTrue(ImCloud.messagesOf("bob", "c2c_ann").single { it.textElem?.text == "hello bob" }.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED)
    }
}
