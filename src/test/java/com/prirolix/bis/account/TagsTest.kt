/*
 * Drives the two tag view models with no UI, each built on the application context after ann is
 * signed in. The backend server's tag store is the source of truth in both tests.
 * TagManagerViewModel adds tags, refuses empty names and deletes ticked tags. UserAddTagViewModel
 * loads which of ann's tags hold a friend, saves the ticks back and announces the saved names on
 * FlowBus.
 */
package com.prirolix.bis.account

import androidx.test.core.app.ApplicationProvider
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.bis.account.ui.tag.manger.TagManagerViewModel
import com.prirolix.bis.account.ui.tag.usertaglist.UserAddTagViewModel
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The tags the user gives friends, kept on the server. */
class TagsTest : AppTest() {
    /**
     * ann.tags maps a tag id to a pair of the tag name and the set of friend ids in that tag.
     */
    private val ann = BackendServer.User("ann", "ann", "13800000000")

    @Before
    fun login() {
        startToLogin()
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
    }

    @Test
    fun tagManagerAddsRefusesAnEmptyNameAndDeletesTheSelected() {
        val tags = TagManagerViewModel(ApplicationProvider.getApplicationContext())
        // The first load must finish before tags are added, so the later list holds exactly what
        // was added.
        waitFor("the list") { !tags.isLoading.value }
        // An empty name is refused with a toast and adds nothing, which is why only two tags end
        // up in the list.
        tags.onConfirmAddTag("")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "标签不能为空" }
        tags.onConfirmAddTag("家人")
        tags.onConfirmAddTag("同事")
        waitFor("the tags") { tags.listTags.map { it.tagName }.toSet() == setOf("家人", "同事") }

        // Deleting works in select mode: ticking one tag makes tagNumber 1, and deleteTag removes
        // only that tag, on the server as well.
        tags.switchSelectModel()
        tags.setChecked(tags.listTags.first { it.tagName == "家人" })
        assertEquals(1, tags.tagNumber.value)
        tags.deleteTag()
        waitFor("the deletion") { tags.listTags.map { it.tagName } == listOf("同事") }
        assertEquals(listOf("同事"), ann.tags.values.map { it.first })
    }

    @Test
    fun aFriendsTagsStartTickedAndSavingSetsThem() {
        // t1 already holds bob and t2 does not, so the loaded ticks read true, false in that
        // order.
        ann.tags["t1"] = "家人" to mutableSetOf("bob")
        ann.tags["t2"] = "同事" to mutableSetOf()
        var saved: Any? = null
        // The collector is started before saving so the broadcast is not missed; first() takes one
        // value and stops collecting.
        MainScope().launch { saved = FlowBus.autoRemoveCollect("Account-refreshUserTag").first() }
        val tags = UserAddTagViewModel(ApplicationProvider.getApplicationContext())
        tags.initTagInfo("bob")
        waitFor("the tags") { tags.listTags.size == 2 }
        assertEquals(listOf(true, false), tags.listTags.map { it._select.value })

        // With the second tag ticked, saving adds bob to both tags and broadcasts their names
        // joined by commas in list order.
        tags.isChecked(tags.listTags[1])
        tags.saveTagsList()
        waitFor("the save") { saved != null }
        assertEquals("家人,同事", saved)
        assertEquals(listOf(setOf("bob"), setOf("bob")), ann.tags.values.map { it.second })

        // A tag unticked stays unticked when adding a new tag reloads the list.
        val again = UserAddTagViewModel(ApplicationProvider.getApplicationContext())
        again.initTagInfo("bob")
        waitFor("the tags") { again.listTags.size == 2 }
        // The untick is only held in memory, yet after 朋友 is added and the list reloads, 家人 stays
        // unticked and the new tag starts unticked.
        again.isChecked(again.listTags.first { it.tagName == "家人" })
        again.onConfirmAddTag("朋友")
        waitFor("the new tag") { again.listTags.size == 3 }
        assertEquals(mapOf("家人" to false, "同事" to true, "朋友" to false), again.listTags.associate { it.tagName to it._select.value })
    }
}
