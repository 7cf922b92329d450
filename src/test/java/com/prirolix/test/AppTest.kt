/*
 * Base of the app tests. Each instance gets a reset backend and IM cloud, and the Robolectric main
 * looper runs tasks only when a helper idles it. Screens are launched with ActivityScenario and
 * kept in screens, oldest first. openStarted consumes the intents the app starts and opens them,
 * while top and closeFinished stand in for the system's back stack. waitFor polls a condition
 * while idling the looper and sleeping so background threads progress, and await runs suspend code
 * on the main thread through it.
 */
package com.prirolix.test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.stub.BackendServer
import com.tencent.imsdk.v2.ImCloud
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * A test of the app as it runs: its Application and router, fresh for each test, against the
 * backend stand-in. Screens the app starts are opened as the system would open them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val server: BackendServer = BackendServer.start().reset()

    /**
     * JUnit makes a new instance per test, so this runs before each one: the cloud drops the
     * previous test's login and listeners, and ARouter's logging feeds lostRoutes.
     */
    init {
        ImCloud.reset()
        ARouter.openLog()
    }

    /** Lets [seconds] of the main thread's time pass. */
    fun passSeconds(seconds: Long) {
        // idleFor advances the paused looper's clock and runs every task falling due within it,
        // including delayed ones that idle alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    /** Runs the main thread until [done] holds, while the app's background work goes on. */
    fun waitFor(what: String = "the app", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("$what did not happen in time", System.currentTimeMillis() < end)
            // idle runs only tasks already due, without moving the clock; the sleep gives other
            // threads time to work.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        compose.waitForIdle()
    }

    /** Runs [block] on the main thread as the app would, while the test waits for its result. */
    fun <T> await(block: suspend () -> T): T {
        var result: Result<T>? = null
        // The test runs on the main thread, so launch only queues the block and waitFor's idling
        // runs it; runCatching carries a failure back to be rethrown here.
        MainScope().launch { result = runCatching { block() } }
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    /** The paths the router was asked for and had no screen for. */
    fun lostRoutes() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("ARouter::There is no route match the path") }

    private val screens = mutableListOf<ActivityScenario<*>>()

    fun <A : Activity> launch(intent: Intent): ActivityScenario<A> = ActivityScenario.launch<A>(intent).also { screens += it }

    /**
     * The next screen the app asked to start, opened as the system would; null if none. [alone]
     * closes the screens under it, so that only the new one is on show.
     */
    fun openStarted(alone: Boolean = false): Activity? {
        // Reading the next started activity removes it from the shadow application's queue, so
        // each intent is opened only once.
        val intent: Intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            ?: return null
        closeFinished()
        if (alone) screens.onEach { it.close() }.clear()
        var started: Activity? = null
        launch<Activity>(intent).onActivity { started = it }
        compose.waitForIdle()
        return started
    }

    /** The intent of the next screen the app asked to start, which must be an [A], left unopened. */
    inline fun <reified A : Activity> nextStarted(): Intent =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            .also { assertEquals(A::class.java.name, it?.component?.className) }

    /** The screen on top: the last one opened and not finished; null when none is. */
    fun top(): Activity? {
        var top: Activity? = null
        // Later scenarios overwrite earlier ones, so the newest unfinished activity wins;
        // runCatching skips scenarios whose activity is already gone.
        screens.forEach { s -> runCatching { s.onActivity { if (!it.isFinishing) top = it } } }
        return top
    }

    /** Destroys the screens that finished, as the system does. */
    fun closeFinished() {
        screens.filter { s -> var done = false; s.onActivity { done = it.isFinishing }; done }.forEach {
            it.close()
            screens -= it
        }
    }

    /** Starts the app from its launcher, agreeing to the privacy protocol; returns the login screen. */
    fun startToLogin(): Activity {
        launch<BootActivity>(Intent(ApplicationProvider.getApplicationContext(), BootActivity::class.java))
        compose.onNodeWithText("同意").performClick()
        // Two seconds of looper time let the boot screen's delayed work start the next screen; the
        // !! throws if none was started.
        passSeconds(2)
        return openStarted()!!
    }

    /** Shows [content] in place of a screen of the app. */
    fun show(content: @Composable () -> Unit): ActivityScenario<BootActivity> {
        AppConfig.isAgreeAppPrivacyProtocol = true
        val screen = launch<BootActivity>(Intent(ApplicationProvider.getApplicationContext(), BootActivity::class.java))
            .onActivity { it.setContent { WiseWorldsTheme(content) } }
        compose.waitForIdle()
        return screen
    }

    /** Taps the switch of the row [label]: the tappable without text nearest to it, among the nodes [within]. */
    fun toggle(label: String, within: SemanticsMatcher = SemanticsMatcher("anywhere") { true }) {
        val row = compose.onNode(hasText(label) and within).fetchSemanticsNode().boundsInRoot
        val taps = compose.onAllNodes(hasClickAction() and within)
        val switches = taps.fetchSemanticsNodes().withIndex().filter { SemanticsProperties.Text !in it.value.config }
        // Example: for a label centred at y 300, with text-less tappables at 290 and 500, the one
        // at 290 is tapped. minBy throws when there is no text-less tappable, and withIndex maps
        // the choice back into taps.
        taps[switches.minBy { kotlin.math.abs(it.value.boundsInRoot.center.y - row.center.y) }.index].performClick()
    }

    fun typeInto(field: Int, text: String) {
        // Fields are counted in tree order among nodes that accept text, and the whole text is
        // replaced rather than appended to.
        compose.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)
    }

    /** Closes the screens, which ends their work, before the router that work reaches goes. */
    @After
    fun closeScreensThenResetRouter() {
        // Closing first lets the screens' teardown, which the idle runs, still reach a working
        // router.
        screens.forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
        // In debug mode destroy() empties the router's tables, so the next test's app loads them anew.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }
}
