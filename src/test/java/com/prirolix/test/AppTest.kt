package com.prirolix.test

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** A test of the app as it runs: its Application and router, fresh for each test. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Lets [seconds] of the main thread's time pass. */
    init {
        ARouter.openLog()
    }
    fun passSeconds(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    /** The paths the router was asked for and had no screen for. */
    fun lostRoutes() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("ARouter::There is no route match the path") }

    @After
    fun resetRouter() {
        // In debug mode destroy() empties the router's tables, so the next test's app loads them anew.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }
}
