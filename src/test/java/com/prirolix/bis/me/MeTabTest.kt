/*
 * Renders the me tab for a logged-in user whose backend record has a nickname and a growth count,
 * then checks the profile, the ID line and the rows. After that it follows two rows to their
 * pages. The backend token and the account service's LoginUser must point to the same user before
 * MeCompose is shown, and the profile appears asynchronously, hence the wait.
 */
package com.prirolix.bis.me

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.bis.me.ui.MeCompose
import com.prirolix.bis.me.ui.setting.SettingHomeActivity
import com.prirolix.bis.settings.ui.feedback.ContactFeedbackActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** The me tab as the home screen shows it, for a logged-in user. */
class MeTabTest : AppTest() {
    @Test
    fun showsTheUsersProfileAndLevelAndItsRowsLeadOn() {
        startToLogin()
        val ann = BackendServer.User("7", "10000007", "13800000000").apply { nickname = "Ann"; growCount = 250 }
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("7", "10000007", "t-ann", "sig", true)
        show { MeCompose() }

        waitFor("the profile") { runCatching { compose.onNodeWithText("Ann").assertExists() }.isSuccess }
        // The ID line shows the second field of the user, not the first.
        compose.onNodeWithText("ID: 10000007").assertExists()
        listOf("订单列表", "我的收藏", "智言客服", "帮助&关于", "设置").forEach { compose.onNodeWithText(it).assertExists() }

        // performScrollTo brings each row into view before it is clicked, as a row outside the
        // visible area may not take the click.
        compose.onNodeWithText("设置").performScrollTo().performClick()
        assertTrue(openStarted() is SettingHomeActivity)
        passSeconds(1)
        compose.onNodeWithText("智言客服").performScrollTo().performClick()
        // The feedback row's page must be the only new page started.
        assertTrue(openStarted(alone = true) is ContactFeedbackActivity)
    }
}
