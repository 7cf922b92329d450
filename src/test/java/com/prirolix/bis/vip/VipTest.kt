/*
 * Tests the member centre reached from the me tab. Each test sets the user's membership fields on
 * the backend, logs the user in on both backend and app, and opens the centre. It then checks what
 * the centre shows, or which orders the pay sheet places on the backend. No payment ever
 * completes, since the pay wrappers here answer unpaid or fail.
 */
package com.prirolix.bis.vip

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.unit.dp
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.bis.me.ui.MeCompose
import com.prirolix.bis.vip.ui.vipcenter.VipCenterActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The member centre the me tab opens, and its purchase sheet. */
class VipTest : AppTest() {
    /**
     * JUnit builds a new test object for each test, so the membership fields one test sets never
     * carry into another.
     */
    private val ann = BackendServer.User("ann", "ann", "13800000000").apply { nickname = "Ann" }

    /** Logs ann in and opens the member centre from the me tab. */
    private fun openCentre(): VipCenterActivity {
        startToLogin()
        server.users[ann.phone] = ann
        server.tokens["t-ann"] = ann
        // The token is the one registered in server.tokens above, so the app's requests made with
        // it resolve to this user.
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        show { MeCompose() }
        waitFor("the profile") { runCatching { compose.onNodeWithText("Ann").assertExists() }.isSuccess }
        // The button's text follows membership: with an expiry date set, as in the first test, the
        // profile shows the member text, otherwise the text to join.
        compose.onNodeWithText(if (ann.vipExpireDate.isEmpty()) "立即开通" else "已开通").performClick()
        return openStarted(alone = true) as VipCenterActivity
    }

    /** The pay button, below a small screen's fold. */
    private fun pay() = compose.onNodeWithText("立即支付").performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun theCentreShowsTheMembershipItsGrowthAndPrivileges() {
        ann.vipExpireDate = "2099-01-01"
        ann.vipGrowCount = 150
        openCentre()
        waitFor("the membership") { runCatching { compose.onNodeWithText("VIP 2099-01-01到期").assertExists() }.isSuccess }
        compose.onNodeWithText("Ann").assertExists()
        compose.onNodeWithText("当前成长值150").assertExists()
        // Worked example: a growth count of 150 must leave 50 to go, so the screen is expected to
        // place the next level at 200.
        compose.onNodeWithText("升级VIP3还需要50成长值").assertExists()
        compose.onNodeWithText("专属标识").assertExists()
        compose.onNodeWithText("VIP续费").assertExists()
    }

    @Test
    fun payingNeedsTheAgreementAndPlacesAnOrderThatStaysUnpaid() {
        openCentre()
        waitFor("the plans") { runCatching { compose.onNodeWithText("暂未开通VIP").assertExists() }.isSuccess }
        compose.onNodeWithText("开通VIP").performClick()
        compose.onNodeWithText("年卡").performClick()
        compose.onNodeWithText("¥99").assertExists()

        pay()
        // The prompt is a dialog window, which Robolectric's touches don't reach. Its close icon
        // has room to be tapped, and closes it.
        compose.onNode(hasAnyAncestor(isDialog()) and hasClickAction() and hasContentDescription(""))
            .assertWidthIsAtLeast(11.dp).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("同意").assertDoesNotExist()
        pay()
        compose.onNodeWithText("同意").performSemanticsAction(SemanticsActions.OnClick)
        // Agreeing only closes the prompt; no order is placed until pay is pressed again.
        assertTrue(server.orders.isEmpty())

        pay()
        waitFor("the Alipay order") { server.orders.size == 1 }
        assertEquals(mapOf("name" to "年卡", "payType" to "2", "status" to 0), server.orders[0].filterKeys { it in setOf("name", "payType", "status") })

        compose.onNodeWithText("微信支付").performClick()
        pay()
        waitFor("the WeChat answer") { ShadowToast.getTextOfLatestToast() == "拉起微信支付失败" }
        // The second order reaches the server before the WeChat start fails, which the toast
        // reports, and it keeps the same status as the first.
        assertEquals("1", server.orders[1]["payType"])
        assertEquals(0, server.orders[1]["status"])
        compose.onNodeWithText("立即支付").assertDoesNotExist()
    }
}
