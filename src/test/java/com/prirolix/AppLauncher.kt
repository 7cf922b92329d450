/*
 * Runs the app under Robolectric from its boot screen and drives it with a script of steps read
 * from a system property, printing what happens. start() sends each step to a helper by its first
 * character. After each step it waits, prints toasts and drains the activities the app started.
 * The asked and askedBy lists pair each request for a result with the screen that opened for it,
 * so handBack, allow and pick can answer the right asker. rootsOnTop, onTop and onScreen confine
 * every node lookup to the top screen's windows, and Microphone turns recorder use into clips
 * whose length Robolectric's media classes know.
 */
package com.prirolix

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Starts the app from its launcher screen as a user would, with the backend stand-in running, and
 * takes the steps given in -Dsteps (separated by |, three seconds apart) on the screen on top (the
 * last one opened and not finished, with its dialogs): a text to tap (in the topmost window where it
 * shows more than once), =label to long-press it (=label:N holds it down for N seconds), ~label to
 * tap the switch of that row, < to press back, #N=value to type into the screen's Nth input (from 0;
 * the value <sms> is the last SMS code the stand-in sent), ^FILE to pick that picture in the photo
 * picker or take it with the camera app the app asked, or @user.call(args) for another user's act in
 * the backend or IM stand-in. A screen opened for a result hands it back when it closes; asked
 * permissions are allowed; [Microphone] and Robolectric's media player are the device's microphone
 * and speaker. Each toast is printed as it shows. Then it prints the texts on the screen and writes
 * a PNG of it to -Dshot (default target/screen.png).
 */
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = [AppLauncher.Microphone::class])
class AppLauncher : AppTest() {
    /**
     * How many toasts were already printed. printToasts prints only the latest text, so when two
     * toasts show between checks, only the second is printed.
     */
    private var toastsSeen = 0

    /**
     * With -Dsteps empty or unset, start() only boots the app and reports the screen it reaches.
     */
    @Test
    fun start() {
        launch<BootActivity>(Intent(ApplicationProvider.getApplicationContext(), BootActivity::class.java))
        passSeconds(1)
        // Empty pieces are dropped, so "a||b" and a trailing | add no steps.
        System.getProperty("steps", "").split('|').filter { it.isNotEmpty() }.forEach { step ->
            closeFinished()
            // The prefixes are checked in this order, so a text that starts with @, #, ~, ^ or =
            // cannot be tapped as a plain text, and "<" counts as back only when alone.
            when {
                step.startsWith("@") -> act(step.drop(1))
                step.startsWith("#") -> {
                    // The split is at the first '=' only, so "#1=a=b" types "a=b" into input 1. A
                    // step with no '=' throws.
                    val (field, value) = step.drop(1).split('=', limit = 2)
                    // Every <sms> becomes the last value in server.smsCodes, or nothing when no
                    // code was sent.
                    val text = value.replace("<sms>", server.smsCodes.values.lastOrNull().orEmpty())
                    println("> type \"$text\" into input $field")
                    // Inputs count from 0 in the order the semantics tree lists them. An index
                    // that is not a number, or is out of range, fails the run.
                    compose.onAllNodes(hasSetTextAction() and onTop())[field.toInt()].performTextReplacement(text)
                }
                step == "<" -> {
                    println("> press back")
                    // Back is dispatched on the main thread and needs a ComponentActivity. With no
                    // screen on top, nothing happens.
                    top()?.let { screen -> InstrumentationRegistry.getInstrumentation().runOnMainSync { (screen as ComponentActivity).onBackPressedDispatcher.onBackPressed() } }
                }
                step.startsWith("~") -> {
                    println("> tap the switch of \"${step.drop(1)}\"")
                    toggle(step.drop(1), onTop())
                }
                // A relative path is read from the working directory.
                step.startsWith("^") -> pick(File(step.drop(1)))
                step.startsWith("=") -> {
                    // The label is lazy, so a trailing ":digits" becomes the hold: "=Rec:5" gives
                    // "Rec" and "5", while "=a:b" gives "a:b" and an empty hold. The pattern
                    // matches any step that starts with "=".
                    val (label, hold) = Regex("=(.*?)(?::(\\d+))?").matchEntire(step)!!.destructured
                    // An unmatched group gives an empty string, which means a plain long-press.
                    if (hold.isNotEmpty()) {
                        // The finger stays down for that many seconds of the app's time.
                        println("> hold \"$label\" for $hold s")
                        onScreen(label)?.let { node ->
                            node.performTouchInput { down(center) }
                            passSeconds(hold.toLong())
                            node.performTouchInput { up() }
                        }
                    } else {
                        println("> long-press \"$label\"")
                        // As in tap(), the semantics action is preferred and the gesture is the
                        // fallback.
                        onScreen(label)?.let { node ->
                            if (SemanticsActions.OnLongClick in node.fetchSemanticsNode().config) node.performSemanticsAction(SemanticsActions.OnLongClick)
                            else node.performTouchInput { longClick() }
                        }
                    }
                }
                else -> {
                    println("> tap \"$step\"")
                    // Nothing is tapped when the label is missing or disabled; onScreen prints
                    // why.
                    onScreen(step)?.tap()
                }
            }
            // A step such as back may finish a screen that was opened for a result, and its result
            // is handed back before the wait.
            handBack()
            // The app's background work takes real time: let it run, then three seconds of the app's time pass.
            val end = System.currentTimeMillis() + 1500
            // printToasts runs at every check, so toasts that show during the wait are printed as
            // they come.
            waitFor { printToasts(); System.currentTimeMillis() > end }
            passSeconds(3)
            printToasts()
            // Each round records the top screen's requests for a result before the next started
            // intent is matched, and the loop ends when no started activity is left.
            while (true) {
                takeRequests()
                val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).peekNextStartedActivity() ?: break
                // An intent with no component, such as a permission dialog or a link, is only
                // printed and taken off the queue; only permission requests get an answer.
                if (intent.component == null) {
                    println("> the app opens ${intent.dataString ?: intent.action}")
                    shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
                    if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) allow(intent)
                } else {
                    // filterEquals compares action, data, type, class, package and categories but
                    // not extras. The first match is used and removed, so equal requests pair up
                    // in order.
                    val request = asked.firstOrNull { it.second.filterEquals(intent) }?.also { asked -= it }
                    val screen = openStarted()
                    // Only a screen that matches a recorded request can hand a result back later.
                    if (screen != null && request != null) askedBy[screen] = request
                    println("> the app opens ${screen?.javaClass?.simpleName}")
                }
            }
            // A screen opened in this round may already have finished; after a result is handed
            // back, three more seconds let the asker react.
            if (handBack()) passSeconds(3)
        }
        closeFinished()
        // For example, "... path /a/b" prints "/a/b"; a message without "path " prints whole.
        lostRoutes().forEach { println("> the app asked for a screen it doesn't have: " + it.substringAfter("path ")) }
        val screen = top()
        println("Screen: ${screen?.javaClass?.simpleName ?: "none (the app closed)"}")
        // When no screen is left, nothing more is printed and no PNG is written.
        if (screen == null) return
        // An empty substring matches every node that has any text. The unmerged tree prints each
        // text on its own line, and inputs print in brackets.
        compose.onAllNodes((hasText("", substring = true) or hasSetTextAction()) and onTop(), useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [${it.text}]") }
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
        }
        // The path is relative to the working directory unless -Dshot gives an absolute one.
        println("PNG: " + shoot(screen, File(System.getProperty("shot", "target/screen.png"))).absolutePath)
    }

    /** @user.call(args): the act of another user, in the backend stand-in where it has it (with the user first), else in the IM stand-in. */
    private fun act(step: String) {
        // For example, "u2.addFriend(u1)" gives user "u2" and call "addFriend(u1)". A step with no
        // '.' throws.
        val (user, call) = step.split('.', limit = 2)
        val name = call.substringBefore('(')
        // Arguments lie between the first '(' and a trailing ')', split on commas, so "f()" has
        // none and no argument can hold a comma: "f(a,b c)" gives ["a", "b c"].
        val args = call.substringAfter('(').removeSuffix(")").split(',').filter { it.isNotEmpty() }
        server.play(user)
        // A server method needs the user as a String first parameter, so its count is one more
        // than the arguments. With overloads, the first one that reflection lists wins.
        val onServer = BackendServer::class.java.methods.firstOrNull { it.name == name && it.parameterCount == args.size + 1 && it.parameterTypes[0] == String::class.java }
        // first() throws when neither the server nor ImCloud has a method with that name and
        // count.
        val method = onServer ?: ImCloud::class.java.methods.first { it.name == name && it.parameterCount == args.size }
        println("> $user does $name$args")
        // A list takes its items separated by spaces.
        val values = args.mapIndexed { i, a ->
            when (method.parameterTypes[i + if (onServer != null) 1 else 0]) {
                // toBoolean gives true only for "true" in any case. Any parameter type other than
                // Boolean or List receives the raw String.
                Boolean::class.javaPrimitiveType -> a.toBoolean()
                List::class.java -> a.split(' ')
                else -> a
            }
        }
        if (onServer != null) method.invoke(server, user, *values.toTypedArray()) else method.invoke(ImCloud.user(user), *values.toTypedArray())
    }

    /** The node with the text or description [label] on the screen on top, in its topmost window (a dialog's), as a finger finds it. */
    private fun onScreen(label: String): SemanticsNodeInteraction? {
        // Computed once so that the match and the ranking below see the same windows.
        val roots = rootsOnTop()
        // Both checks are exact and case-sensitive, and hasText also matches an input's current
        // text.
        val nodes = compose.onAllNodes((hasText(label) or hasContentDescription(label)) and onTop(roots))
        val found = nodes.fetchSemanticsNodes()
        if (found.isEmpty()) return null.also { println("> \"$label\" is not on the screen") }
        // The match whose tree root comes latest in roots, i.e. in the topmost window, wins, so a
        // dialog's button beats the same text behind it. On a tie, the first match is kept.
        val node = nodes[found.indices.maxBy { i -> roots.indexOf(generateSequence(found[i]) { it.parent }.last().layoutInfo) }]
        // A disabled node is not tapped at all.
        if (SemanticsProperties.Disabled in node.fetchSemanticsNode().config) return null.also { println("> \"$label\" is disabled") }
        // Scrolls the node into view; runCatching skips nodes with no scrollable parent, where
        // performScrollTo throws.
        return node.apply { runCatching { performScrollTo() } }
    }

    /** Requests for a result the app made, each with the screen that made it (the one on top). */
    private val asked = mutableListOf<Pair<Activity, Intent>>()

    /** The screens opened for a result, with the screen that asked and its request. */
    private val askedBy = mutableMapOf<Activity, Pair<Activity, Intent>>()

    /**
     * Only the screen on top is drained, so its requests are recorded against it.
     */
    private fun takeRequests() {
        val screen = top() ?: return
        // The sequence ends when the shadow has no more requests for a result.
        generateSequence { shadowOf(screen).nextStartedActivityForResult }.forEach { asked += screen to it.intent }
    }

    /** Hands the result of each screen opened for one that finished to the screen that asked, as the system does; true if any. */
    private fun handBack(): Boolean {
        // Filtered into a new map first, so entries can be removed from askedBy inside the loop.
        val done = askedBy.filterKeys { it.isFinishing }
        done.forEach { (screen, request) ->
            askedBy -= screen
            val (asker, intent) = request
            // A destroyed asker gets nothing, but its entry is still removed and still counts
            // toward the return value.
            if (asker.isDestroyed) return@forEach
            println("> ${screen.javaClass.simpleName} hands its result to ${asker.javaClass.simpleName}")
            // The result code and data are whatever the finished screen set.
            shadowOf(asker).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
        return done.isNotEmpty()
    }

    /** The user allows the permissions the app asks for in the system's dialog. */
    private fun allow(intent: Intent) {
        // The latest matching request is answered. With none, the dialog's intent is dropped
        // without an answer.
        val request = asked.lastOrNull { it.second.filterEquals(intent) }?.also { asked -= it } ?: return
        // A missing names extra grants nothing.
        val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
        println("> allow ${names.joinToString()}")
        // Granted in the application's shadow, so later permission checks pass.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(*names)
        // Intent(intent) keeps the names extra, and each name gets a grant, e.g. two names give
        // [GRANTED, GRANTED].
        shadowOf(request.first).receiveResult(intent, Activity.RESULT_OK, Intent(intent)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
    }

    /** Answers the photo picker or the camera app that the app asked last with the picture [file]. */
    private fun pick(file: File) {
        // These actions cover the system photo picker and the document pickers that androidx's
        // photo picker contract falls back to, plus the camera.
        val request = asked.lastOrNull { it.second.action in setOf(MediaStore.ACTION_PICK_IMAGES, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE) }
            ?: return println("> no picker or camera is open")
        // Removed so a later ^ step cannot answer the same request again.
        asked -= request
        val (screen, intent) = request
        if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE) {
            // The camera app writes the picture where the app asked, and reports it saved.
            val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            val bytes = file.readBytes()
            screen.contentResolver.openOutputStream(output)!!.use { it.write(bytes) }
            println("> take ${file.name} with the camera: saved to $output")
            // Like the camera, the result carries no data; the picture is already at the output.
            shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null)
        } else {
            println("> pick ${file.name}")
            // Copied into the asker's cache under its own name, so a later pick with the same name
            // overwrites it. Only one Uri comes back per step, even from a multiple picker.
            val copy = File(screen.cacheDir, file.name).apply { writeBytes(file.readBytes()) }
            shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(copy)))
        }
    }

    /** Taps the node as a finger does; its click action reaches a dialog's window, which Robolectric's touches don't. */
    private fun SemanticsNodeInteraction.tap() {
        // Without a click action, Robolectric's click gesture is the fallback.
        if (SemanticsActions.OnClick in fetchSemanticsNode().config) performSemanticsAction(SemanticsActions.OnClick) else performClick()
    }

    private fun printToasts() {
        ShadowToast.shownToastCount().let { count ->
            if (count > toastsSeen) println("> toast: " + ShadowToast.getTextOfLatestToast())
            toastsSeen = count
        }
    }

    /** The windows of the screen on top: its own and its dialogs'. */
    private fun windowsOnTop(): List<View> {
        val screen = top() ?: return emptyList()
        val windows = WindowManagerGlobal.getInstance()
        // A window belongs to the screen when it is its decor, or when unwrapping its context
        // through ContextWrappers reaches the screen, as for a dialog built on the activity.
        return windows.viewRootNames.map { windows.getRootView(it) }.filter { view ->
            view === screen.window.decorView || generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } === screen
        }
    }

    /** The compose roots of the screen on top and its dialogs, from the bottom window to the top one. */
    private fun rootsOnTop(): List<LayoutInfo> {
        val roots = mutableListOf<LayoutInfo>()
        // Walks each window's view tree depth-first and takes the root of every compose view it
        // finds.
        fun collect(view: View) {
            if (view is ViewRootForTest) roots += view.semanticsOwner.unmergedRootSemanticsNode.layoutInfo
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        // Run on the main thread because it reads live views.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { windowsOnTop().forEach(::collect) }
        return roots
    }

    /** Nodes of the screen on top and its dialogs. */
    private fun onTop(roots: List<LayoutInfo> = rootsOnTop()): SemanticsMatcher =
        SemanticsMatcher("on the screen on top") { node -> generateSequence(node) { it.parent }.last().layoutInfo in roots }

    /** Draws the screen's windows, the activity's and its dialogs', one over the other. */
    private fun shoot(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        // Sized to the activity's decor, e.g. 720x1560 px for 360x780 dp at xhdpi.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White behind everything, so transparent parts come out white.
        canvas.drawColor(Color.WHITE)
        windowsOnTop().forEach { view ->
            canvas.save()
            if (view !== decor) {
                // A dialog's window stands in the middle of the screen, over a dimmed activity.
                canvas.drawColor(0x66000000)
                // For example, a 600x400 px dialog on a 720x1560 decor is moved by (60, 580).
                canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            }
            view.draw(canvas)
            // Undoes the translation so the next window starts at the corner.
            canvas.restore()
        }
        // Creates missing folders; existing ones are left as they are.
        file.absoluteFile.parentFile.mkdirs()
        // PNG ignores the quality value.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The device's microphone, a stand-in: it records for as long as the app keeps it running, on
     * the app's clock, and leaves a clip of that length (silence) where the app asked. The device's
     * media readers and player (Robolectric's) then know the clip's length, so it plays for as long.
     */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        /**
         * The recording's start on Robolectric's clock, which passSeconds advances.
         */
        private var started = 0L

        @Implementation
        override fun start() {
            super.start()
            started = SystemClock.uptimeMillis()
        }

        @Implementation
        override fun stop() {
            super.stop()
            // Milliseconds on the app's clock; for example, holding for 5 s gives 5000 ms and 40
            // 000 zero bytes below.
            val length = (SystemClock.uptimeMillis() - started).toInt()
            // 8 kHz, 8 bits, one channel.
            File(outputPath).writeBytes(ByteArray(length * 8))
            // Readers of the file's duration get the length in ms, as text.
            ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "$length")
            // The player knows the clip's length and prepares it with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outputPath), ShadowMediaPlayer.MediaInfo(length, 0))
            println("> the microphone recorded $length ms")
        }
    }
}
