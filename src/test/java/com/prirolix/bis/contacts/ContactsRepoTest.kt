/*
 * Calls ContactsRepo methods directly against the test backend and IM after logging ann in on
 * both. The backend maps ann's token to her record, the account service holds the matching
 * LoginUser, and IM login runs last. Each step then checks one repository call: search by phone,
 * pending friend requests, group creation and joining, batch sending and tag listing. Results are
 * read from the returned values, from ConversationRepo or from ann's backend record.
 */
package com.prirolix.bis.contacts

import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.login.LoginService
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.bis.contacts.repo.req.BatchSendReqX
import com.prirolix.bis.contacts.repo.req.CreateGroupReq
import com.prirolix.bis.contacts.repo.req.JoinGroupReq
import com.prirolix.bis.contacts.repo.req.SearchByIDReq
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.http.kt.NetException
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** ContactsRepo's server calls, answered by the backend stand-in. */
class ContactsRepoTest : AppTest() {
    @Test
    fun searchRequestsGroupsBatchSendingAndTags() {
        startToLogin()
        val ann = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }
        server.users[ann.phone] = ann
        server.users["13900000000"] = BackendServer.User("bob", "bob", "13900000000").apply { nickname = "Bob" }
        // The backend maps this token to ann, and the LoginUser set next carries the same token,
        // so requests made as the logged-in user resolve to ann's record.
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }

        // Searching by bob's phone must find exactly one user, whose nickname is the one set on
        // his backend record.
        assertEquals(listOf("Bob"), await { ContactsRepo.searchById(SearchByIDReq("13900000000")).first() }.map { it.nickname })
        ImCloud.user("bob").addFriend("ann", "我是Bob")
        // The pending request's greeting text comes back as its remark.
        assertEquals(listOf("我是Bob"), await { ContactsRepo.getRequestFriendList() }.map { it.remark })

        // The group is created with bob as its only listed member; the test needs only a non-empty
        // group id back, which it then joins.
        val group = await { ContactsRepo.createGroup(CreateGroupReq("", "家", "", listOf("bob"))) }
        assertTrue(group.isNotEmpty())
        await { ContactsRepo.joinToGroup(JoinGroupReq(group, 1)) }
        // Joining an unknown group id must surface from await as a NetException rather than
        // completing.
        assertTrue(runCatching { await { ContactsRepo.joinToGroup(JoinGroupReq("0", 1)) } }.exceptionOrNull() is NetException)

        await { ContactsRepo.batchSend(BatchSendReqX("通知", mutableListOf("bob"), 1, 1)) }
        // Delivery is asynchronous, so the conversation list is polled until bob's c2c
        // conversation shows the sent text as its last message.
        waitFor("the message") { await { ConversationRepo.getAllConversation() }["c2c_bob"]?.lastMessage == "通知" }

        // The tag is written straight into ann's backend record as a name paired with a member
        // set; memberCount comes from that set, which holds one member here.
        ann.tags["t1"] = "家人" to mutableSetOf("bob")
        assertEquals(listOf(1), await { ContactsRepo.tagList() }.map { it.memberCount })
    }
}
