/*
 * Tests the settings pages reached from the me tab, each against ann's record on the test backend.
 * login maps ann's phone and token to that record and sets the matching LoginUser; open then
 * routes to a page and takes it as the one newly started page. Most tests change a setting on
 * screen, then poll ann's record until the saved value shows up, often together with the screen's
 * own state. Both saving and reading back are asynchronous. Routes with no target page are checked
 * through lostRoutes.
 */
package com.prirolix.bis.me.ui.setting

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.prirolix.bis.me.ui.setting.privacy.PrivacySettingActivity
import com.prirolix.bis.me.ui.setting.privacy.PrivacySettingViewModel
import com.prirolix.bis.me.ui.setting.privacy.sub.SubPrivacyActivity
import com.prirolix.bis.me.ui.setting.privacy.sub.SubPrivacyViewModel
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.app.login.ui.password.PasswordForgotActivity
import com.prirolix.app.login.ui.phone.PhoneLoginActivity
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.resp.BaseUserVo
import com.prirolix.bis.me.ui.help.AboutActivity
import com.prirolix.bis.me.ui.setting.limit.MemberListViewModel
import com.prirolix.bis.me.ui.setting.general.GeneralSettingActivity
import com.prirolix.bis.settings.ui.feedback.ContactFeedbackActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The settings pages the me tab leads to, for a logged-in user. */
class SettingsTest : AppTest() {
    /**
     * JUnit builds a new instance for every test, so each test gets a fresh record. The backend
     * holds this same object, so values the pages save show up on it directly.
     */
    private val ann = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }

    private fun account() = router().navigation(AccountService::class.java)

    private fun login() {
        startToLogin()
        server.users[ann.phone] = ann
        server.tokens["t-ann"] = ann
        // The LoginUser carries the token mapped above, tying the app's session to ann's record.
        account().user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
    }

    /** Logs ann in and opens the page at [path]. */
    private fun open(path: String): Activity {
        login()
        router().build(path).navigation()
        return openStarted(alone = true)!!
    }

    /** Taps the switch in the row of [label]. */
    @Test
    fun settingsHomeRowsLeadOnAndLogoutStartsOverAtLogin() {
        open("/me/SettingHomeActivity")
        compose.onNodeWithText("通知与声音").performClick()
        assertTrue(openStarted() is com.prirolix.bis.me.ui.setting.notify.NotifyActivity)
        compose.onNodeWithText("青少年模式").performClick()
        // The teen mode row routes to a path with no page, so the attempt is counted in lostRoutes
        // instead of starting an activity.
        assertEquals(1, lostRoutes().count { "/me/UnderageActivity" in it })

        compose.onNodeWithText("退出登录").performClick()
        assertFalse(account().isLogin)
        // Logging out clears the login state at once and leaves phone login as the only new page.
        assertTrue(openStarted(alone = true) is PhoneLoginActivity)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndLogsOut() {
        open("/me/SettingHomeActivity")
        compose.onNodeWithText("注销账户").performClick()
        waitFor("the logout") { !account().isLogin }
        // ann's phone and token were the only entries, so both maps are empty once her account is
        // deleted.
        assertTrue(server.users.isEmpty() && server.tokens.isEmpty())
    }

    @Test
    fun aboutChecksForUpdatesAndLeadsToFeedback() {
        val about = open("/me/AboutActivity")
        compose.onNodeWithText("投诉与建议").performClick()
        // The feedback page is finished and closed so the about page is in front again for the
        // update checks.
        openStarted()!!.let { assertTrue(it is ContactFeedbackActivity); it.finish() }
        closeFinished()
        compose.onNodeWithText("检查更新").performClick()
        // With no newer version set on the backend, the check only shows a toast.
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "已经是最新版本" }

        // A versionCode of 2 makes the next check find an update, and its updateContent text must
        // then appear in the update dialog with its buttons.
        server.latestVersion = mapOf("versionCode" to 2, "versionName" to "1.1.0", "downloadUrl" to "", "updateContent" to "修复问题")
        passSeconds(1)
        compose.onNodeWithText("检查更新").performClick()
        passSeconds(1)
        waitFor("the new version") { runCatching { compose.onNodeWithText("修复问题").assertExists() }.isSuccess }
        compose.onNodeWithText("立即更新").assertExists()
        compose.onNodeWithText("用户协议").assertExists()

        assertTrue(about is AboutActivity)
    }

    @Test
    fun turningMessageNoticesOffIsSavedAndHidesTheirSettings() {
        open("/me/NotifyActivity")
        waitFor("the settings") { runCatching { compose.onNodeWithText("通知设置").assertExists() }.isSuccess }
        toggle("接收消息通知")
        // Turning message notices off is stored as receiveStatus 1, and the notice rows disappear
        // only after the saved value comes back.
        waitFor("the change saved") { ann.config["receiveStatus"] == 1 }
        waitFor("the rows hidden") { runCatching { compose.onNodeWithText("通知设置").assertDoesNotExist() }.isSuccess }
    }

    @Test
    fun generalSettingsAreSavedAndTheirRowsAct() {
        // The view model is taken from the activity so the test can wait until userConfig has
        // loaded before touching any switch.
        val general = (open("/me/GeneralSettingActivity") as GeneralSettingActivity).getViewModel()
        waitFor("the settings") { general.userConfig != null }
        toggle("私聊中启用常用语")
        // Each change reads all settings back; the next switch waits for that read to land.
        waitFor("the phrases saved") { ann.config["phraseSwitch"] == 0 && general.isPhraseSwitch.value }

        toggle("自动回复")
        // Turning auto-reply on stores autoReplyStatus 0 and reveals the reply editor with its
        // save button.
        waitFor("the auto-reply on") { ann.config["autoReplyStatus"] == 0 && runCatching { compose.onNodeWithText("保存").assertExists() }.isSuccess }
        // The reply text goes into the first text field on the page.
        typeInto(0, "稍后回复")
        compose.onNodeWithText("保存").performClick()
        waitFor("the reply saved") { ann.config["autoReplyMsg"] == "稍后回复" }

        compose.onNodeWithText("字体大小").performClick()
        assertEquals(1, lostRoutes().count { "/me/FontSizeActivity" in it })
        compose.onNodeWithText("清空所有聊天记录").performClick()
        // The clock is moved on before polling because the success toast for clearing the history
        // appears only after a delay.
        passSeconds(2)
        waitFor("the history cleared") { ShadowToast.getTextOfLatestToast() == "消息清除成功" }
    }

    @Test
    fun privacySwitchesAreSavedAndTheWaysToAddMeHaveTheirPage() {
        val privacy = open("/me/PrivacySettingActivity") as PrivacySettingActivity
        // A switch tapped before the settings arrive would flip the wrong value.
        waitFor("the settings") { ViewModelProvider(privacy)[PrivacySettingViewModel::class.java].isMessStatus.value }
        toggle("接受陌生人消息会话")
        // Turning stranger messages off is stored as messStatus 1.
        waitFor("the change saved") { ann.config["messStatus"] == 1 }
        compose.onNodeWithText("已拉黑用户").performClick()
        assertEquals(1, lostRoutes().count { "/me/MemberListActivity" in it })

        compose.onNodeWithText("允许加我的方式").performClick()
        val ways = openStarted(alone = true) as SubPrivacyActivity
        // The ways page also waits until its QR code switch reads as on; toggling it off is stored
        // as qrcodeAddStatus 1.
        waitFor("the ways") { ViewModelProvider(ways)[SubPrivacyViewModel::class.java].isOpenQrcodeAddStatus().value }
        toggle("二维码")
        waitFor("the way saved") { ann.config["qrcodeAddStatus"] == 1 }
    }

    @Test
    fun securityShowsThePhoneAndVerifiesTheRealNameOnce() {
        open("/me/SecuritySettingActivity")
        // The security page shows the phone stored on ann's backend record.
        waitFor("the phone") { runCatching { compose.onNodeWithText(ann.phone).assertExists() }.isSuccess }
        compose.onNodeWithText("修改密码").performClick()
        openStarted()!!.let { assertTrue(it is PasswordForgotActivity); it.finish() }
        // The password page is finished and closed so the security page is in front for the next
        // row.
        closeFinished()

        compose.onNodeWithText("实名认证").performClick()
        val bind = openStarted()!!
        // The form takes input once the server says no real name is verified yet.
        waitFor("the form") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        typeInto(0, "安娜")
        // The first field takes the name and the second the ID number; the backend stores them
        // under name and id2Meta, and the form page finishes after a successful verification.
        typeInto(1, "11010519491231002X")
        compose.onNodeWithText("立即认证").performClick()
        waitFor("the verification") { ann.realName == mapOf("name" to "安娜", "id2Meta" to "11010519491231002X") && bind.isFinishing }
        // The page shows the verification from then on.
        router().build("/me/SecuritySettingActivity").navigation()
        openStarted(alone = true)
        waitFor("the verified state") { runCatching { compose.onNodeWithText("已认证").assertExists() }.isSuccess }
    }

    @Test
    fun memberListsShowTheUsersListedAndRemoveThem() {
        login()
        server.users["13900000000"] = BackendServer.User("bob", "bob", "13900000000").apply { nickname = "Bob" }
        ann.blackList += "bob"
        ann.notLetHimSee += "bob"
        // The view model is built directly with no page. loadData picks a list by number: 1 loads
        // the blacklist and 3 loads those who may not see ann's posts, as the checks below bear
        // out.
        val lists = MemberListViewModel(ApplicationProvider.getApplicationContext())
        lists.loadData(1)
        waitFor("the blacklist") { lists.list.map { it.nickname } == listOf("Bob") }
        // removeItem removes bob on the backend and from the loaded list, and both are polled.
        lists.removeItem(lists.list[0])
        waitFor("bob unblocked") { ann.blackList.isEmpty() && lists.list.isEmpty() }
        lists.loadData(3)
        waitFor("who may not see") { lists.list.size == 1 }
        lists.removeItem(lists.list[0])
        waitFor("bob may see") { ann.notLetHimSee.isEmpty() }

        // Opening a member from the list with only wtId set starts the friend card page.
        lists.toUserPage(BaseUserVo(wtId = "bob"))
        assertTrue(openStarted() is com.prirolix.bis.account.ui.friend.UserCardFriendActivity)
    }

    @Test
    fun editProfileSavesGenderAndBio() {
        open("/me/EditUserActivity")
        waitFor("the profile") { runCatching { compose.onNodeWithText("Ann").assertExists(); compose.onNodeWithText(ann.phone).assertExists() }.isSuccess }
        compose.onNodeWithText("性别").performClick()
        compose.onNodeWithText("女").performClick()
        // The chosen option is saved as gender 1, and the row then shows it.
        waitFor("the gender saved") { ann.gender == 1 && runCatching { compose.onNodeWithText("女").assertExists() }.isSuccess }

        compose.onNodeWithText("出生日期").performClick()
        // The 7th of the current month is picked, found by its US English label in the date
        // picker. Once it is confirmed, both the backend birthday and the shown value are that
        // date in ISO form, as LocalDate.toString gives it.
        val day = LocalDate.now().withDayOfMonth(7)
        compose.onNode(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true))
            .performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("确认").performSemanticsAction(SemanticsActions.OnClick)
        waitFor("the birthday saved") { ann.birthday == day.toString() && runCatching { compose.onNodeWithText(day.toString()).assertExists() }.isSuccess }

        compose.onNodeWithText("个性签名").performClick()
        val editor = openStarted()!!
        typeInto(0, "你好")
        compose.onNodeWithText("保存").performClick()
        // The bio editor finishes after saving; closing it brings the edit page back, which must
        // then show the new bio.
        waitFor("the bio saved") { ann.bio == "你好" && editor.isFinishing }
        closeFinished()
        waitFor("the edit page showing the saved bio") { runCatching { compose.onNodeWithText("你好").assertExists() }.isSuccess }
    }

    @Test
    fun changingTheBoundPhoneTakesTheOldPhonesTicketAndTheNewPhonesCode() {
        login()
        // Rebinding needs a ticket: a code is sent to ann's current phone, read from the backend's
        // smsCodes and exchanged for the ticket that the change page receives.
        await { MeRepo.getSmsCodeByBindPhone() }
        val ticket = await { MeRepo.validBindPhoneCode(server.smsCodes.getValue(ann.phone)) }
        router().build("/me/ChangeBindAccountActivity").withString("ticket", ticket).navigation()
        val page = openStarted(alone = true)!!
        typeInto(0, "13700000000")
        compose.onNodeWithText("获取验证码").performClick()
        waitFor("the code") { server.smsCodes["13700000000"] != null }
        // The new phone's code is read from the backend and typed into the second field; binding
        // moves ann's record to the new phone and finishes the page.
        typeInto(1, server.smsCodes.getValue("13700000000"))
        compose.onNodeWithText("立即绑定").performClick()
        waitFor("the new phone") { ann.phone == "13700000000" && page.isFinishing }
    }
}
