/*
 * Drives the login screens against the test server and checks what a login leaves behind: the
 * stored account, the IM login, the home screen started and the login screen finishing. homeAsked
 * drains the activities the app started and keeps a running count of home starts. assertLoggedIn
 * and getSmsCode are shared by the tests, and registered() seeds the server with a user under the
 * test phone. The tests cover SMS, password, ID and forgotten-password flows, plus feedback.
 */
package com.prirolix.app.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.account.AccountService
import com.prirolix.app.login.ui.id.IdLoginActivity
import com.prirolix.app.login.ui.password.LoginPasswordActivity
import com.prirolix.app.login.ui.password.PasswordForgotActivity
import com.prirolix.app.login.ui.phone.PhoneLoginActivity
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.bis.home.ui.home.HomeActivity
import com.prirolix.bis.settings.ui.feedback.ContactFeedbackActivity
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * Every test's user has this phone; registered() stores the user under it.
     */
    private val phone = "13800000000"

    /**
     * Looked up anew on each call, so the result reflects the account's current state.
     */
    private fun account() = ARouter.getInstance().navigation(AccountService::class.java)

    /**
     * Kept across calls because each started intent can be read only once.
     */
    private var homes = 0
    private var home: Intent? = null

    /** How many times the home screen was started so far. */
    private fun homeAsked(): Int {
        val app = ApplicationProvider.getApplicationContext<Application>()
        while (true) {
            // Every started activity is taken off the queue, but only home starts are counted; the
            // last one is kept for launching home later.
            val started = shadowOf(app).nextStartedActivity ?: return homes
            if (started.component?.className == HomeActivity::class.java.name) home = started.also { homes++ }
        }
    }

    /** The user with [phone] has [password] on the server. */
    private fun registered(password: String) =
        BackendServer.User("7", "10000007", phone, password).also { server.users[phone] = it.apply { nickname = "Ann" } }

    private fun assertLoggedIn(screen: Activity, phone: String) {
        // homes counts over the whole test, so this check holds only for a test's first login.
        waitFor("the login") { homeAsked() == 1 }
        // The user must be on the server, or !! throws.
        val wtId = server.users[phone]!!.wtId
        assertEquals(wtId, account().user.wtId)
        assertTrue(account().isLogin)
        assertEquals(wtId, V2TIMManager.getInstance().loginUser)
        assertTrue(screen.isFinishing)
    }

    private fun getSmsCode(): String {
        // Taps the button that sends a code, then waits until the server holds a code for this
        // phone.
        compose.onNodeWithText("获取验证码").performClick()
        waitFor("the SMS") { server.smsCodes[phone] != null }
        return server.smsCodes[phone]!!
    }

    @Test
    fun smsLoginStoresTheUserLogsIntoImAndOpensHomeAndALaterStartGoesPastLogin() {
        val login = startToLogin()
        assertTrue(login is PhoneLoginActivity)
        typeInto(0, phone)
        typeInto(1, getSmsCode())
        // The countdown shows once the code has been sent.
        waitFor("the countdown") { runCatching { compose.onNodeWithText("60s").assertExists() }.isSuccess }
        // Without the agreement ticked, login asks for it; agreeing goes on with the login.
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("不同意").assertExists()
        compose.onNodeWithText("同意").performClick()
        assertLoggedIn(login, phone)
        // Home shows its message tab once it knows of the IM login.
        launch<HomeActivity>(home!!)
        waitFor("home's message tab") { runCatching { compose.onNodeWithText("全部").assertExists() }.isSuccess }

        // Logging out of IM forces the next boot to log in again on its own.
        V2TIMManager.getInstance().logout(null)
        closeFinished()
        launch<BootActivity>(Intent(login, BootActivity::class.java))
        passSeconds(2)
        // The second home start of this test, after the relaunch.
        waitFor("the IM login at start") { homeAsked() == 2 }
        assertEquals(account().user.wtId, V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun smsLoginRefusesAnEmptyPhoneAndAWrongCode() {
        startToLogin()
        compose.onNodeWithText("获取验证码").performClick()
        // With the phone empty, only a toast appears and no code is sent.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "请输入手机号" }
        assertTrue(server.smsCodes.isEmpty())

        typeInto(0, phone)
        passSeconds(1)
        // Always a wrong code: when the real one is 111111 it types 222222, otherwise 111111.
        typeInto(1, if (getSmsCode() == "111111") "222222" else "111111")
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("同意").performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "wrong SMS code" }
        assertFalse(account().isLogin)
        // A refused login starts no home screen.
        assertEquals(0, homeAsked())
    }

    @Test
    fun passwordLoginOpensHomeAfterAWrongPassword() {
        registered("secret1")
        startToLogin()
        compose.onNodeWithText("密码登录").performClick()
        val screen = openStarted(alone = true)!!
        assertTrue(screen is LoginPasswordActivity)
        typeInto(0, phone)
        typeInto(1, "secret2")
        // Ticks the agreement first, so this login shows no agreement dialog.
        compose.onNodeWithContentDescription("unchecked").performClick()
        compose.onNodeWithText("登录").performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "wrong phone or password" }
        assertFalse(account().isLogin)

        // Replaces the wrong password in the same field.
        typeInto(1, "secret1")
        passSeconds(1)
        compose.onNodeWithText("登录").performClick()
        assertLoggedIn(screen, phone)
    }

    @Test
    fun forgotPasswordResetsThePasswordWithTheSmsCode() {
        registered("secret1")
        startToLogin()
        compose.onNodeWithText("密码登录").performClick()
        openStarted(alone = true)
        compose.onNodeWithText("忘记密码").performClick()
        val screen = openStarted(alone = true)!!
        assertTrue(screen is PasswordForgotActivity)
        typeInto(0, phone)
        typeInto(1, getSmsCode())
        typeInto(2, "newpass1")
        compose.onNodeWithText("确认修改").performClick()
        waitFor("the reset") { screen.isFinishing }
        assertEquals("newpass1", server.users[phone]!!.password)
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast())
        // The reset asks exactly once for a success screen the app has no screen for.
        assertEquals(1, lostRoutes().count { "/login/SettingPasswordSuccessActivity" in it })
    }

    @Test
    fun idLoginAsksForTheAgreementThenOpensHome() {
        val user = registered("secret1")
        startToLogin()
        compose.onNodeWithText("ID登录").performClick()
        val screen = openStarted(alone = true)!!
        assertTrue(screen is IdLoginActivity)
        // The ID login takes the user's wtId, not the phone.
        typeInto(0, user.wtId)
        typeInto(1, "secret1")
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("同意").performClick()
        // Unlike the SMS login, agreeing here does not log in, so the button is tapped again.
        assertFalse(account().isLogin)
        passSeconds(1)
        compose.onNodeWithText("登录").performClick()
        // The phone only finds the user on the server for the check.
        assertLoggedIn(screen, phone)
    }

    @Test
    fun feedbackFromTheLoginScreenIsSubmitted() {
        startToLogin()
        compose.onNodeWithText("反馈").performClick()
        val screen = openStarted(alone = true)!!
        assertTrue(screen is ContactFeedbackActivity)
        typeInto(0, "The code comes late")
        // Submitting stays off until a contact is given.
        compose.onNodeWithText("提交").assertIsNotEnabled()
        typeInto(1, "ann@example.com")
        compose.onNodeWithText("提交").performClick()
        waitFor("the submission") { screen.isFinishing }
        // Exactly one feedback reached the server, holding both the content and the contact.
        assertEquals(listOf(mapOf("content" to "The code comes late", "contact" to "ann@example.com")), server.feedback)
    }
}
