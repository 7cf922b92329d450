/*
 * Exercises the boot screen's first-run flow: the privacy consent dialog, its agree and disagree
 * outcomes, its two links, the delayed route to phone login and the base URL check. Consent is
 * kept in AppConfig.isAgreeAppPrivacyProtocol and persists across launches within a test, so a
 * second launch after agreeing skips the dialog. Time is moved on with passSeconds so the delayed
 * routing can be checked both before and after it fires. Started pages are read from the
 * application's shadow or through openStarted.
 */
package com.prirolix.bis.home.ui.boot

import android.content.Intent
import android.os.Process
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.prirolix.api.config.AppConfig
import com.prirolix.app.login.ui.phone.PhoneLoginActivity
import com.prirolix.api.config.WebUrlConfig
import com.prirolix.lib.base.BaseApp
import com.prirolix.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

class BootActivityTest : AppTest() {

    private fun launch() = ActivityScenario.launch(BootActivity::class.java)

    /**
     * Takes the next intent the application was asked to start off Robolectric's record, so each
     * link check sees only the page its own tap opened.
     */
    private fun BootActivity.nextStartedPage(): Intent = shadowOf(application).nextStartedActivity

    @Test
    fun firstStartAsksConsentAndAgreeRoutesToLoginAfterTwoSeconds() {
        val scenario = launch()
        compose.onNodeWithText("用户协议与隐私政策").assertIsDisplayed()
        compose.onNodeWithText("同意").performClick()
        assertTrue(AppConfig.isAgreeAppPrivacyProtocol)
        compose.onNodeWithText("用户协议与隐私政策").assertDoesNotExist()

        // After one second nothing has started yet; only once the second second has passed does
        // boot finish and hand over to phone login.
        passSeconds(1)
        scenario.onActivity { assertNull(shadowOf(it.application).nextStartedActivity) }
        passSeconds(1)
        scenario.onActivity { assertTrue(it.isFinishing) }
        assertTrue(openStarted() is PhoneLoginActivity)
    }

    @Test
    fun disagreeClearsConsentAndClosesTheApp() {
        val scenario = launch()
        compose.onNodeWithText("不同意").performClick()
        compose.waitForIdle()
        assertFalse(AppConfig.isAgreeAppPrivacyProtocol)
        // Disagreeing kills the process, which Robolectric records instead of performing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        scenario.onActivity { assertTrue(it.isFinishing) }
        // Waiting past the two-second routing delay proves that no page is started after
        // disagreeing.
        passSeconds(3)
        assertNull(openStarted())
    }

    @Test
    fun theAgreementLinksOpenTheirPages() {
        val scenario = launch()
        for ((link, url) in listOf("《用户协议》" to WebUrlConfig.userAgreementUrl, "《隐私政策》" to WebUrlConfig.userPrivacyUrl)) {
            val node = compose.onNodeWithText(link, substring = true)
            val layouts = mutableListOf<TextLayoutResult>()
            // Both links are spans of one text node, so the node's text layout is fetched to find
            // where a link sits on screen.
            node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            val text = layouts[0].layoutInput.text.text
            // The box of the character one past the link's start lies inside the link's text
            // rather than on its opening bracket, so the click lands on the span.
            val box = layouts[0].getBoundingBox(text.indexOf(link) + 1)
            node.performTouchInput { click(Offset(box.center.x, box.center.y)) }
            scenario.onActivity { assertEquals(url, it.nextStartedPage().dataString) }
        }
        // Opening either link leaves consent unset.
        assertFalse(AppConfig.isAgreeAppPrivacyProtocol)
    }

    @Test
    fun laterStartSkipsTheDialogAndRoutesOn() {
        val first = launch()
        compose.onNodeWithText("同意").performClick()
        // The first launch is closed before its two-second delay runs out, so nothing is routed
        // from it.
        first.close()
        assertNull(openStarted())

        launch()
        compose.onNodeWithText("用户协议与隐私政策").assertDoesNotExist()
        passSeconds(2)
        assertTrue(openStarted() is PhoneLoginActivity)
    }

    @Test
    fun anUnreachableServerIsSwitchedForTheFirstReachableOneOfTheConfig() {
        // The current base URL is the reachable one; an unreachable entry is placed ahead of it in
        // the backend's list, so the check must skip that entry to land on it.
        val reachable = AppConfig.BASE_URL
        server.baseUrls += listOf("http://localhost:1", reachable)
        try {
            // With an unreachable base URL set, checkBaseUrl has to replace it; the finally block
            // restores the reachable URL even if the wait times out, so later tests are not
            // affected.
            AppConfig.BASE_URL = "http://localhost:2"
            BaseApp.getBaseApp().checkBaseUrl()
            waitFor("the switch") { AppConfig.BASE_URL == reachable }
        } finally {
            AppConfig.BASE_URL = reachable
        }
    }
}
