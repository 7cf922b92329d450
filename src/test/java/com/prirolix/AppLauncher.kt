package com.prirolix

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.graphics.Color
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Starts the app from its launcher screen as a user would, with the backend stand-in running, and
 * takes the steps given in -Dsteps (separated by |, three seconds apart): a text to tap,
 * #N=value to type into the screen's Nth input (from 0; the value <sms> is the last SMS code the
 * stand-in sent), or @user.call(args) for another user's act in the IM stand-in. Then it prints the texts on the screen and writes a PNG of it to -Dshot
 * (default target/screen.png).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppTest() {
    @Test
    fun start() {
        launch<BootActivity>(Intent(ApplicationProvider.getApplicationContext(), BootActivity::class.java))
        passSeconds(1)
        System.getProperty("steps", "").split('|').filter { it.isNotEmpty() }.forEach { step ->
            if (step.startsWith("@")) {
                // @bob.sendText(10000001,hi): another user acts in the IM stand-in.
                val (user, call) = step.drop(1).split('.', limit = 2)
                val name = call.substringBefore('(')
                val args = call.substringAfter('(').removeSuffix(")").split(',').filter { it.isNotEmpty() }
                val method = ImCloud::class.java.methods.first { it.name == name && it.parameterCount == args.size }
                println("> $user does $name$args")
                method.invoke(ImCloud.user(user), *args.mapIndexed { i, a ->
                    if (method.parameterTypes[i] == Boolean::class.javaPrimitiveType) a.toBoolean() else a
                }.toTypedArray())
            } else if (step.startsWith("#")) {
                val (field, value) = step.drop(1).split('=', limit = 2)
                val text = value.replace("<sms>", server.smsCodes.values.lastOrNull().orEmpty())
                println("> type \"$text\" into input $field")
                typeInto(field.toInt(), text)
            } else {
                println("> tap \"$step\"")
                compose.onNodeWithText(step).apply { runCatching { performScrollTo() } }.performClick()
            }
            // The app's background work takes real time: let it run, then three seconds of the app's time pass.
            val end = System.currentTimeMillis() + 1500
            waitFor { System.currentTimeMillis() > end }
            passSeconds(3)
            while (true) {
                val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).peekNextStartedActivity() ?: break
                if (intent.component == null) {
                    println("> the app opens ${intent.dataString ?: intent.action}")
                    shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
                } else println("> the app opens ${openStarted()?.javaClass?.simpleName}")
            }
        }
        closeFinished()
        lostRoutes().forEach { println("> the app asked for a screen it doesn't have: " + it.substringAfter("path ")) }
        val screen = current()
        println("Screen: ${screen?.javaClass?.simpleName ?: "none (the app closed)"}")
        if (screen == null) return
        compose.onAllNodes(hasText("", substring = true) or hasSetTextAction(), useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [${it.text}]") }
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
        }
        if (screen != null) println("PNG: " + shoot(screen, File(System.getProperty("shot", "target/screen.png"))).absolutePath)
    }

    private fun current(): Activity? {
        var top: Activity? = null
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            top = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).firstOrNull()
        }
        return top
    }

    /** Draws the screen's windows, the activity's and its dialogs', one over the other. */
    private fun shoot(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.map { windows.getRootView(it) }.forEach { view ->
            canvas.save()
            if (view !== decor) {
                // A dialog's window stands in the middle of the screen, over a dimmed activity.
                canvas.drawColor(0x66000000)
                canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            }
            view.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
