/*
 * Opens Android's photo picker through result registrations made on the fly, outside any
 * lifecycle. Each registration gets a key from a shared counter and removes itself when its result
 * arrives. pickImage answers through a callback, while pictureSelectorAll suspends until the
 * picker answers and turns each picked Uri into a LocalMedia.
 */
package com.prirolix.lib.base.utils

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

/**
 * Both functions share this counter, so every key is new, e.g. image#1, then pictures#2.
 */
private val picks = AtomicInteger()

/** Lets the user pick one image from Android's photo picker; [onPicked] gets it, unless cancelled. */
fun pickImage(activity: ComponentActivity, onPicked: (Uri) -> Unit) {
    // Declared before the register call so the result callback can unregister the launcher it
    // belongs to.
    var launcher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    // A launcher registered without a lifecycle owner has to be unregistered by hand, which the
    // callback does first.
    launcher = activity.activityResultRegistry.register("image#" + picks.incrementAndGet(), PickVisualMedia()) { uri ->
        launcher?.unregister()
        // A null Uri means the user cancelled, so onPicked is not called.
        uri?.let(onPicked)
    }
    launcher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
}

/**
 * Lets the user pick up to [maxSelectNum] pictures, and videos too when [isWithSelectVideoImage],
 * from Android's photo picker; the picked files, copied into the cache folder. The other limits
 * are the photo picker's own.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun pictureSelectorAll(
    context: Context, maxSelectNum: Int, minSelectNum: Int, maxVideoSelectNum: Int, minVideoSelectNum: Int,
    isDisplayCamera: Boolean, isWithSelectVideoImage: Boolean,
): List<LocalMedia> = suspendCancellableCoroutine { cont ->
    var launcher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    // The context has to be a ComponentActivity, or the cast throws. The multiple picker needs a
    // limit above one, so a maxSelectNum of 0 or 1 becomes 2.
    launcher = (context as ComponentActivity).activityResultRegistry
        .register("pictures#" + picks.incrementAndGet(), PickMultipleVisualMedia(maxOf(2, maxSelectNum))) { uris ->
            launcher?.unregister()
            // Cancelling gives an empty list. path keeps the content Uri, and realPath and
            // sandboxPath both get FileUtil's path for it.
            cont.resume(uris.map { uri -> LocalMedia().apply { path = uri.toString(); realPath = FileUtil.getPathFromUri(uri); sandboxPath = realPath } })
        }
    launcher.launch(PickVisualMediaRequest(if (isWithSelectVideoImage) PickVisualMedia.ImageAndVideo else PickVisualMedia.ImageOnly))
}
