package com.prirolix.lib.base.service

import com.prirolix.api.login.LoginService
import com.prirolix.bis.common.datamodel.DelAllConversationClearMsg
import com.prirolix.bis.common.datamodel.FriendUserInfo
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
import org.junit.Test
import java.util.Collections

/** The background services, started by the IM login, turn IM events into the app's. */
class ServicesTest : AppTest() {
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val events = Collections.synchronizedList(mutableListOf<Pair<String, Any?>>())

    private fun listen(vararg keys: String) = keys.forEach { key ->
        scope.launch { FlowBus.autoRemoveCollect(key).collect { events += key to it } }
    }

    private fun loggedIn(user: String) {
        startToLogin()
        await { router().navigation(LoginService::class.java).imLogin(user, "sig-$user") }
    }

    private fun names(event: Pair<String, Any?>) = (event.second as List<*>).map { (it as? FriendUserInfo)?.showName ?: it }

    @After
    fun stopListening() = scope.cancel()

    @Test
    fun friendEventsOfTheOtherUserAreRepublishedAndMessagesReachTheConversations() {
        loggedIn("ann")
        ImCloud.user("bob").setNickName("Bob")
        listen("FriendRelationShip-FriendApplicationListAdded", "FriendRelationShip-FriendListAdded",
            "FriendRelationShip-FriendInfoChanged", "FriendRelationShip-FriendListDeleted")

        ImCloud.user("bob").addFriend("ann", "hi")
        ImCloud.user("ann").acceptFriend("bob")
        ImCloud.user("bob").setNickName("Bobby")
        waitFor("the friend events") { events.size == 3 }
        assertEquals("FriendRelationShip-FriendApplicationListAdded", events[0].first)
        assertEquals(listOf("FriendRelationShip-FriendListAdded" to listOf("Bob"), "FriendRelationShip-FriendInfoChanged" to listOf("Bobby")),
            events.drop(1).map { it.first to names(it) })

        ImCloud.user("bob").sendText("ann", "hello")
        waitFor("the message") { ConversationRepo.conversations.value["c2c_bob"]?.lastMessage == "hello" }
        assertEquals(1, ConversationRepo.conversations.value.getValue("c2c_bob").unreadCount)
        assertEquals(1L, ConversationRepo.totalUnread.value)

        ImCloud.user("bob").deleteFriend("ann")
        waitFor("the deletion") { events.size == 4 }
        assertEquals("FriendRelationShip-FriendListDeleted" to listOf("bob"), events[3].first to names(events[3]))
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
        assertEquals(setOf("c2c_wisperHelper"), await { ConversationRepo.getAllConversation() }.keys)
        assertEquals("ann", V2TIMManager.getInstance().loginUser)
    }
}
