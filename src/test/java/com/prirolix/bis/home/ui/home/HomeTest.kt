/*
 * Tests the home screen and the home service. openHome logs ann in the way the login screens
 * would: her token goes on the backend, the LoginUser goes in the account service, and IM login
 * runs. It then routes to home and returns both the login screen and home. The first test checks
 * the tabs, the badges fed by IM data, the toolbar's connection state, a menu route and tab
 * switching. The second checks that the router hands out HomeServiceImpl and covers what that
 * service does.
 */
package com.prirolix.bis.home.ui.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.home.HomeService
import com.prirolix.api.login.LoginService
import com.prirolix.bis.home.service.HomeServiceImpl
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    /**
     * assertExists throws when no node has exactly this text, and runCatching turns that into
     * false, so the check can be polled.
     */
    private fun shows(text: String) = runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess

    /** Logs ann in, as the login screens do, and opens home; returns the login screen and home. */
    private fun openHome(): Pair<Activity, Activity> {
        val login = startToLogin()
        server.tokens["t-ann"] = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        router().build("/home/HomeActivity").navigation()
        // The login screen from startToLogin is returned as well, so the service test can check
        // that it is not taken for home.
        return login to openStarted(alone = true)!!
    }

    @Test
    fun homeShowsItsTabsWithBadgesTheMenuRoutesOnAndTheToolbarFollowsTheImLink() {
        // Bob's friend request and message to ann exist before home opens, so both badges are
        // expected to reach one.
        ImCloud.user("bob").setNickName("Bob").addFriend("ann", "hi").sendText("ann", "hello")
        val screen = openHome().second as HomeActivity
        val home = ViewModelProvider(screen)[HomeViewModel::class.java]
        // Opening home requests the notification permission and no other.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        waitFor("the message tab") { shows("hello") }
        listOf("消息", "通讯录", "朋友圈", "我", "WiseWorlds").forEach { compose.onNodeWithText(it).assertExists() }
        // One unread message on the message tab, one friend request on the contacts tab.
        waitFor("the badges") { home.message.badgeAmount.intValue == 1 && home.badgeFriendAmount.intValue == 1 }

        // While IM reports no connection the toolbar shows the connecting text, and it goes away
        // once the connection returns.
        ImCloud.setConnected(false)
        waitFor("the connecting state") { shows("连接中…") }
        ImCloud.setConnected(true)
        waitFor("the connected state") { !shows("连接中…") }

        // The menu button is the first clickable node with an empty content description; its scan
        // entry routes to a path with no page, so the route is recorded in lostRoutes.
        compose.onAllNodes(hasContentDescription("") and hasClickAction())[0].performClick()
        compose.onNodeWithText("扫一扫").performClick()
        assertEquals(1, lostRoutes().count { "/home/scan" in it })

        compose.onNodeWithText("通讯录").performClick()
        waitFor("the contacts tab") { shows("新的朋友") }
        compose.onNodeWithText("朋友圈").performClick()
        // Each tab's content is awaited after its tap because the tab loads its data
        // asynchronously.
        waitFor("the friend circle tab") { shows("暂无动态") }
        compose.onNodeWithText("我").performClick()
        waitFor("the me tab") { shows("ID: ann") }
    }

    @Test
    fun homeServiceIsFoundTellsHomeApartAndStartsTheBootScreen() {
        val service = router().navigation(HomeService::class.java)
        assertTrue(service is HomeServiceImpl)
        val (login, home) = openHome()
        assertTrue(service.isHomeActivity(home))
        assertFalse(service.isHomeActivity(login))

        val app = ApplicationProvider.getApplicationContext<Application>()
        // Started from the application context, the boot intent must name BootActivity, carry the
        // given bundle and have the new-task flag set.
        service.startBootActivity(app, bundleOf("from" to "push"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BootActivity::class.java.name, started.component?.className)
        assertEquals("push", started.getStringExtra("from"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
