/*
 * Exercises another user's profile card in three cases: a friend, a stranger and a fellow group
 * member. Before each test, login() puts ann and bob on the backend server, registers ann's token,
 * sets her as the account and waits for the IM login. Each test then shapes the relationship
 * directly through ImCloud, opens the card and works its Compose UI. It checks the result on
 * ImCloud, in the server's user records or in the activity that was started.
 */
package com.prirolix.bis.account

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.login.LoginService
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.im.model.ImUser
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.tencent.imsdk.v2.ImCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Another user's card, opened from the app's lists. */
class FriendCardTest : AppTest() {
    /**
     * ann is both the signed-in user and the server record read back afterwards, as when her
     * blackList is checked.
     */
    private val ann = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }

    /**
     * assertExists throws when no node has exactly this text, and runCatching turns that into
     * false, so the check can be polled inside waitFor.
     */
    private fun shows(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

    /**
     * The server records and token go in before the account is set and the IM login is awaited, so
     * every test starts with ann signed in on both.
     */
    @Before
    fun login() {
        startToLogin()
        server.users[ann.phone] = ann
        // bob carries the nickname and bio that the friend card is expected to display.
        server.users["13900000000"] = BackendServer.User("bob", "bob", "13900000000").apply { nickname = "Bob"; bio = "你好" }
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
    }

    /**
     * Routes to the card through AccountService, takes the one activity that started, and blocks
     * until the "ID：" line with this id is shown; the !! fails the test if nothing started.
     */
    private fun openCard(wtId: String): Activity {
        router().navigation(AccountService::class.java).toUserCard(wtId)
        return openStarted(alone = true)!!.also { waitFor("the card") { shows("ID：$wtId") } }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun aFriendsCardBlocksMessagesAndDeletes() {
        // The friendship is made on both sides, by bob's request and ann's acceptance, so the card
        // opens in its friend view with nickname, bio and the remark entry.
        ImCloud.user("bob").addFriend("ann", "hi")
        ImCloud.user("ann").acceptFriend("bob")
        val card = openCard("bob")
        listOf("Bob", "你好", "设置备注和标签").forEach { assertTrue(it, shows(it)) }

        compose.onNodeWithText("发消息").performClick()
        assertEquals("bob", nextStarted<SingleChatActivity>().getStringExtra("id"))
        passSeconds(1)
        // The name card picked for Bob is sent to him.
        compose.onNodeWithText("发送名片").performClick()
        // The card starts its picker for a result; returning RESULT_OK with carl as userInfo plays
        // the part of choosing carl.
        val picker = shadowOf(card).nextStartedActivityForResult
        shadowOf(card).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("userInfo", ImUser("carl", "Carl")))
        // The card arrives on bob's side as a custom element whose data bytes, read as a String,
        // contain the field "userId":"carl".
        waitFor("the card sent") { ImCloud.messagesOf("bob", "c2c_ann").any { it.customElem?.data?.let(::String)?.contains("\"userId\":\"carl\"") == true } }
        passSeconds(1)
        // The button lies below the small test screen's fold, so it is tapped through its action.
        compose.onNodeWithText("删除好友").performSemanticsAction(SemanticsActions.OnClick)
        // The question quotes the friend's nickname, and only confirming it ends the friendship.
        waitFor("the question") { shows("确定删除好友“Bob”吗？") }
        compose.onNodeWithText("确定").performClick()
        waitFor("the friendship ended") { !ImCloud.areFriends("ann", "bob") }
    }

    // The start command's screen size, at which the dialog's window is measured at two widths.
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun aStrangersCardSendsAFriendRequestAndBlocks() {
        // With no friendship on either side, bob's card opens in its stranger view with the
        // add-friend button.
        openCard("bob")
        compose.onNodeWithText("添加好友").performClick()
        typeInto(0, "我是Ann")
        compose.onNodeWithText("发送").performClick()
        // The request carries the typed wording unchanged, but the two are not friends until bob
        // accepts.
        waitFor("the request") { ImCloud.applicationsTo("bob").map { it.addWording } == listOf("我是Ann") }
        assertFalse(ImCloud.areFriends("ann", "bob"))

        // The block switch sits in the row of its label.
        val row = compose.onNodeWithText("拉黑").fetchSemanticsNode().boundsInRoot
        // This picks the first clickable node whose vertical centre lies within the label's band
        // and which starts right of the label. For example, with the label at y 300..340 ending at
        // x 80, a switch centred at y 320 and starting at x 290 qualifies. If none matches,
        // indexOfFirst gives -1.
        val taps = compose.onAllNodes(hasClickAction())
        taps[taps.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom && it.boundsInRoot.left > row.right }].performClick()
        // Blocking shows up in ann's server record.
        waitFor("bob blocked") { "bob" in ann.blackList }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun aGroupMembersCardShowsTheirGroupEntryAndSendsAFriendRequest() {
        // ann creates g1 with bob in it, so the card opened with groupNumber g1 offers the group
        // member entry.
        ImCloud.user("ann").createGroup("g1", listOf("bob"))
        router().build("/account/UserCardGroupFriendActivity").withString("userId", "bob").withString("groupNumber", "g1").navigation()
        openStarted(alone = true)
        waitFor("the card") { shows("ID：bob") && shows("群成员信息") }
        compose.onNodeWithText("群成员信息").performClick()
        // The tap on the group entry must ask for the MemberInfoActivity route exactly once, as
        // lostRoutes records it.
        assertEquals(1, lostRoutes().count { "/account/MemberInfoActivity" in it })

        compose.onNodeWithText("添加好友").performClick()
        typeInto(0, "I am in your group")
        compose.onNodeWithText("发送").performClick()
        waitFor("the request") { ImCloud.applicationsTo("bob").map { it.addWording } == listOf("I am in your group") }
        compose.onNodeWithText("发消息").performClick()
        assertEquals("bob", nextStarted<SingleChatActivity>().getStringExtra("id"))
    }
}
