/*
 * Runs ann through a group chat's settings screens, both as owner and as a plain member. Each test
 * first calls login(), then sets the group up through ContactsRepo or directly on ImCloud and the
 * server. It then goes through openSettings, which opens the chat, can send a message, and opens
 * the settings page. Results are read back from the server's group records, reports and files,
 * from ImCloud's member lists and from toasts.
 */
package com.prirolix.bis.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.login.LoginService
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.ui.setting.group.info.GroupAvatarActivity
import com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity
import com.prirolix.bis.chat.ui.setting.group.info.GroupChatViewModel
import com.prirolix.bis.chat.ui.setting.group.manager.home.GroupManagerActivity
import com.prirolix.bis.chat.ui.setting.group.manager.levellimit.JoinGroupLimitLevelActivity
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.bis.contacts.repo.req.CreateGroupReq
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A group chat's settings, for its owner ann, with bob in the group. */
class GroupChatSettingsTest : AppTest() {
    private val ann = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }

    /**
     * The match is on substrings, and fetching nodes never throws, so this can be polled and
     * tested for absence.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun login() {
        startToLogin()
        server.users[ann.phone] = ann
        server.users["13900000000"] = BackendServer.User("bob", "bob", "13900000000").apply { nickname = "Bob" }
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
    }

    /** Opens the chat of [group], says [hello] there when given, then opens its settings. */
    private fun openSettings(group: String, hello: String? = null): GroupChatSettingActivity {
        // Opens the group's chat through startChatActivity and takes the single activity that it
        // started.
        startChatActivity(ChatInfo(group, 2, "", ""))
        openStarted(alone = true)
        hello?.let {
            compose.onNode(hasSetTextAction()).performTextReplacement(it)
            compose.onNodeWithText("发送").performClick()
            // The wait confirms that the message reached bob's copy of the group conversation
            // before the settings are opened.
            waitFor("the message sent") { ImCloud.messagesOf("bob", "group_$group").isNotEmpty() }
        }
        compose.onNodeWithText("···").performClick()
        // The cast fails the test if the "···" tap started anything other than the settings page.
        return openStarted(alone = true) as GroupChatSettingActivity
    }

    /** The row [text], scrolled into the settings list. */
    private fun row(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text)).let { compose.onNodeWithText(text) }

    @Test
    fun theOwnerSeesTheGroupChangesItsAvatarAndDissolvesIt() {
        login()
        // await returns the new group's id, which keys both the server's group records and
        // ImCloud. The texts Team and 周五聚餐 are later expected on the settings page.
        val group = await { ContactsRepo.createGroup(CreateGroupReq("", "Team", "周五聚餐", listOf("bob"))) }
        val settings = openSettings(group, "hello team")
        waitFor("the group") { shows("周五聚餐") }
        listOf("Team", "Ann", "Bob", "群管理").forEach { assertTrue(it, shows(it)) }

        compose.onNodeWithText("修改群头像").performClick()
        val avatarPage = openStarted() as GroupAvatarActivity
        compose.onNodeWithText("从手机相册选择").performClick()
        // A three-byte file in the page's cache is returned as the picked image's uri.
        val picture = File(avatarPage.cacheDir, "team.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(avatarPage).receiveResult(shadowOf(avatarPage).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Both the toast and the page finishing are required, so the wait ends only after the
        // upload completes.
        waitFor("the avatar changed") { ShadowToast.getTextOfLatestToast() == "群头像已修改" && avatarPage.isFinishing }
        assertTrue(server.groupChats.getValue(group).avatar.isNotEmpty())
        // The finished avatar page is cleared away before the settings page is worked again.
        closeFinished()

        row("解散群聊").performClick()
        compose.onNodeWithText("确定解散").performClick()
        waitFor("the group dissolved") { settings.isFinishing }
        // Dissolving removes the group from the server and leaves ImCloud with no members for it.
        assertFalse(server.groupChats.containsKey(group))
        assertTrue(ImCloud.groupMembers(group).isEmpty())
    }

    @Test
    fun aMemberCanNotEditAndLeavesTheGroup() {
        login()
        ImCloud.user("bob").createGroup("200001", listOf("ann"))
        // The server record makes bob the owner and gives ann the group nickname 小安, so ann sees
        // that nickname, cannot edit and gets no group management row.
        server.groupChats["200001"] = BackendServer.Group("200001", "bob", "Bob's", "", "").apply { nicknames["ann"] = "小安" }
        val settings = openSettings("200001")
        waitFor("the group") { shows("Bob's") }
        assertTrue(shows("小安"))
        assertFalse((settings.getViewModel() as GroupChatViewModel).isCanEditGroupInfo.value)
        assertFalse(shows("群管理"))

        row("删除并退出").performClick()
        // The confirm button carries the same text as the row, so the second match is the dialog's
        // button.
        compose.onAllNodesWithText("删除并退出")[1].performClick()
        waitFor("ann gone") { settings.isFinishing }
        // Leaving removes ann from ImCloud's member list and leaves only bob.
        assertEquals(listOf("bob"), ImCloud.groupMembers("200001"))
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun aMemberReportsTheGroupWithADescriptionAPictureAndABlock() {
        login()
        ImCloud.user("bob").createGroup("200001", listOf("ann"))
        server.groupChats["200001"] = BackendServer.Group("200001", "bob", "Bob's", "", "")
        openSettings("200001")
        waitFor("the group") { shows("Bob's") }
        row("举报").performClick()
        val report = openStarted(alone = true)!!
        // The first report type is waited for, then another one is chosen; the second choice
        // replaces the first, whose label no longer shows.
        waitFor("the first type chosen") { shows("色情低俗") }
        compose.onNodeWithText("色情低俗").performClick()
        compose.onNodeWithText("骚扰").performClick()
        waitFor("another type chosen") { shows("骚扰") && !shows("色情低俗") }

        val submit = compose.onNodeWithText("提交")
        // Submit stays disabled with a type alone and again with a description; it is enabled once
        // a picture is added and the block switch is on.
        submit.assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("spam all day")
        submit.assertIsNotEnabled()
        compose.onNodeWithContentDescription("添加图片").performClick()
        val picture = File(report.cacheDir, "proof.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(report).receiveResult(shadowOf(report).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Exactly one delete-picture icon means exactly one picture is attached.
        waitFor("the picture shown") { compose.onAllNodesWithContentDescription("删除图片").fetchSemanticsNodes().size == 1 }
        toggle("拉黑")
        submit.assertIsEnabled().performClick()
        compose.onNodeWithText("确定举报").performClick()
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast() == "举报成功，我们会尽快处理" && report.isFinishing }
        // single() also proves that exactly one report reached the server.
        val kept = server.reports.single()
        // The report targets the group id and carries the chosen type and the text; with the block
        // switch on, userStatus must be 1.
        assertEquals(listOf("200001", "骚扰", "spam all day", 1), listOf(kept["targetUserId"], kept["complainType"], kept["remark"], kept["userStatus"]))
        val url = (kept["evidencePicUrls"] as List<*>).single() as String
        // The last path segment of the evidence URL is the key of the uploaded file on the server,
        // whose bytes must equal the picked picture's.
        assertTrue(server.files.getValue(url.substringAfterLast('/')).contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun theOwnerManagesJoiningTheWelcomeAndMutedMembers() {
        login()
        val group = await { ContactsRepo.createGroup(CreateGroupReq("", "Team", "", listOf("bob"))) }
        // bob starts out muted so the management page lists him among the muted members.
        server.groupChats.getValue(group).muted += "bob"
        openSettings(group, "hello team")
        waitFor("the group") { shows("Team") }
        row("群管理").performClick()
        openStarted(alone = true) as GroupManagerActivity
        waitFor("the settings") { shows("不限制") }

        toggle("邀请加群")
        // Turning inviting on sets the server flag and shows the explanatory hint.
        waitFor("inviting on") { server.groupChats.getValue(group).inviteOpen && shows("开启后，群成员可邀请好友进群") }

        compose.onNodeWithText("入群限制").performClick()
        val levelPage = openStarted() as JoinGroupLimitLevelActivity
        // A change the server refuses, here while the group is gone from it, ends its loading.
        val kept = server.groupChats.remove(group)!!
        toggle("用户等级限制")
        compose.onNode(hasSetTextAction()).performTextReplacement("30")
        compose.onNodeWithText("确定").performClick()
        waitFor("the refusal") { !levelPage.getViewModel().loading.value }
        server.groupChats[group] = kept
        // The same steps are repeated with the group back on the server, and this time the level
        // is saved as 30.
        toggle("用户等级限制")
        compose.onNode(hasSetTextAction()).performTextReplacement("30")
        compose.onNodeWithText("确定").performClick()
        waitFor("the level saved") { server.groupChats.getValue(group).settings["level"] == 30 }
        levelPage.finish()
        closeFinished()
        // Once the level page is finished and cleared, the management page shows the new level as
        // Lv.30.
        waitFor("the level shown") { shows("Lv.30") }

        row("入群欢迎语").performClick()
        openStarted()
        compose.onNode(hasSetTextAction()).performTextReplacement("欢迎新朋友")
        compose.onNodeWithText("保存").performClick()
        // Saving the welcome text stores it in the group's server settings, and the management
        // page shows it after the editor closes.
        waitFor("the welcome saved") { server.groupChats.getValue(group).settings["welcome"] == "欢迎新朋友" }
        closeFinished()
        waitFor("the welcome shown") { shows("欢迎新朋友") }

        row("Bob").assertExists()
        // A second passes before the row's icon is tapped.
        passSeconds(1)
        // The row's delete icon is the tappable beside the name.
        toggle("Bob")
        // Unmuting empties the server's muted set and removes bob's row from the page.
        waitFor("bob may speak") { server.groupChats.getValue(group).muted.isEmpty() && !shows("Bob") }
    }
}
