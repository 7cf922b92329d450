/*
 * Checks that the services started by the IM login turn IM events into bus events, repository
 * state and stored settings. Each test logs a user in on the backend and in IM. It then drives
 * ImCloud as other users, or emits a bus event itself. Finally it polls the recorded bus events,
 * the repositories or the preferences. Listeners are attached before the events they wait for.
 */
package com.prirolix.lib.base.service

import com.prirolix.api.login.LoginService
import com.prirolix.bis.common.datamodel.DelAllConversationClearMsg
import com.prirolix.bis.common.datamodel.FriendUserInfo
import com.prirolix.bis.common.repo.FriendUserRepo
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.event.model.ReceiveNewMessage
import com.prirolix.api.me.UserConfig
import com.prirolix.stub.BackendServer
import org.junit.Test
import java.util.Collections

/** The background services, started by the IM login, turn IM events into the app's. */
class ServicesTest : AppTest() {
    /**
     * Unconfined starts each collector at once on the calling thread, so it is subscribed before
     * listen returns and the next event is not missed.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Collectors resume on whichever thread emits while the test thread reads, hence the
     * synchronized list.
     */
    private val events = Collections.synchronizedList(mutableListOf<Pair<String, Any?>>())

    private fun listen(vararg keys: String) = keys.forEach { key ->
        scope.launch { FlowBus.autoRemoveCollect(key).collect { events += key to it } }
    }

    /** [user] logged in on the server and in IM. */
    private fun loggedIn(user: String) {
        startToLogin()
        server.tokens["t-$user"] = BackendServer.User("1", user, "13800000000")
        router().navigation(AccountService::class.java).user = LoginUser("1", user, "t-$user", "sig-$user", true)
        await { router().navigation(LoginService::class.java).imLogin(user, "sig-$user") }
    }

    /**
     * Friend lists become display names, and anything else, such as the user IDs of a deletion,
     * stays as it is: deleting bob gives listOf("bob").
     */
    private fun names(event: Pair<String, Any?>) = (event.second as List<*>).map { (it as? FriendUserInfo)?.showName ?: it }

    @After
    fun stopListening() = scope.cancel()

    @Test
    fun friendEventsOfTheOtherUserAreRepublishedAndMessagesReachTheConversations() {
        loggedIn("ann")
        // Bob has no friends yet, so this rename notifies no listener and records no event.
        ImCloud.user("bob").setNickName("Bob")
        listen("FriendRelationShip-FriendApplicationListAdded", "FriendRelationShip-FriendListAdded",
            "FriendRelationShip-FriendInfoChanged", "FriendRelationShip-FriendListDeleted")

        ImCloud.user("bob").addFriend("ann", "hi")
        waitFor("the request") { events.size == 1 }
        // Accepting also removes the request, but that event's key is not listened to, so only the
        // friend list addition is counted.
        ImCloud.user("ann").acceptFriend("bob")
        waitFor("the new friend") { events.size == 2 }
        ImCloud.user("bob").setNickName("Bobby")
        waitFor("the new name") { events.size == 3 }
        assertEquals("FriendRelationShip-FriendApplicationListAdded", events[0].first)
        // The added friend carries the name Bob, copied when the friendship began, before the
        // rename.
        assertEquals(listOf("FriendRelationShip-FriendListAdded" to listOf("Bob"), "FriendRelationShip-FriendInfoChanged" to listOf("Bobby")),
            events.drop(1).map { it.first to names(it) })

        ImCloud.user("bob").setOnline(true)
        waitFor("the online state") { FriendUserRepo.onLineMap["bob"] == true }

        // Listened to only now, so the three friend events stay first and the chat event becomes
        // the fourth entry.
        listen("Chat-ReceiveNewMsg")
        ImCloud.user("bob").sendText("ann", "hello")
        waitFor("the message") { ConversationRepo.conversations.value["c2c_bob"]?.lastMessage == "hello" }
        waitFor("the chat event") { events.size == 4 }
        assertEquals("Chat-ReceiveNewMsg" to ReceiveNewMessage("c2c_bob", false, "hello"), events[3])
        assertEquals(1, ConversationRepo.conversations.value.getValue("c2c_bob").unreadCount)
        assertEquals(1L, ConversationRepo.totalUnread.value)

        ImCloud.user("bob").deleteFriend("ann")
        waitFor("the deletion") { events.size == 5 }
        assertEquals("FriendRelationShip-FriendListDeleted" to listOf("bob"), events[4].first to names(events[4]))
    }

    @Test
    fun enteringHomeStoresTheUsersSettings() {
        loggedIn("ann")
        server.tokens.getValue("t-ann").config["receiveStatus"] = 1
        // The settings are written by the service's own work after the emit, so they are polled
        // for below.
        runBlocking { FlowBus.emit("Home-toHome", "toHome") }
        val store = ApplicationProvider.getApplicationContext<android.app.Application>().getSharedPreferences("store", 0)
        waitFor("the settings") { store.contains("user_config") }
        // The stored JSON is read back with Gson, and the server value set above must come out as
        // the flag off.
        assertFalse(Gson().fromJson(store.getString("user_config", null), UserConfig::class.java).isOpenReceiveStatus)
    }

    @Test
    fun clearAllDeletesEveryConversationButTheHelpOne() {
        loggedIn("ann")
        ImCloud.user("bob").sendText("ann", "hello")
        ImCloud.user("wisperHelper").sendText("ann", "welcome")
        ImCloud.user("ann").sendText("carl", "hi")
        waitFor("the conversations") { ConversationRepo.conversations.value.size == 3 }

        runBlocking { FlowBus.emit("Conversation-DEL_ALL_CLEAR_MSG", DelAllConversationClearMsg("all")) }
        waitFor("the clearing") { ConversationRepo.conversations.value.keys == setOf("c2c_wisperHelper") }
        // A fresh query, suspended on the main thread, must agree with the repository's cached
        // map.
        assertEquals(setOf("c2c_wisperHelper"), await { ConversationRepo.getAllConversation() }.keys)
        // Clearing conversations leaves the IM session logged in.
        assertEquals("ann", V2TIMManager.getInstance().loginUser)
    }
}
