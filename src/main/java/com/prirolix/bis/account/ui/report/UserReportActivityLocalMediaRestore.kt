/*
 * Reverses the LocalMedia save map: it creates a fresh LocalMedia and copies each field back from
 * the key the save side wrote, reading every value with a safe cast and a default. A null saved
 * path ends up as an empty string, the same as an absent key, so the restored string fields are
 * never null. The restore and save sides must list the same keys with the same types, or a field
 * added to only one side is lost on restore.
 */
package com.prirolix.bis.account.ui.report

import com.luck.picture.lib.entity.LocalMedia

/**
 * Rebuilds a LocalMedia from a saved map. A missing key or a value of another boxed type gives 0,
 * false or "" instead of throwing.
 */
private val UserReportActivityLocalMediaRestore = { savedMap: Map<String, Any?> ->
    LocalMedia().apply {
        // as? Long does not widen, so an id saved as Int 5 becomes 0L, not 5L.
        id = savedMap["id"] as? Long ?: 0L
        path = savedMap["path"] as? String ?: ""
        realPath = savedMap["realPath"] as? String ?: ""
        originalPath = savedMap["originalPath"] as? String ?: ""
        compressPath = savedMap["compressPath"] as? String ?: ""
        cutPath = savedMap["cutPath"] as? String ?: ""
        watermarkPath = savedMap["watermarkPath"] as? String ?: ""
        videoThumbnailPath = savedMap["videoThumbnailPath"] as? String ?: ""
        sandboxPath = savedMap["sandboxPath"] as? String ?: ""
        duration = savedMap["duration"] as? Long ?: 0L
        isChecked = savedMap["isChecked"] as? Boolean ?: false
        isCut = savedMap["isCut"] as? Boolean ?: false
        // position and num were saved as Int, so they restore exactly. If one of these keys held a
        // Long instead, it would restore as 0.
        position = savedMap["position"] as? Int ?: 0
        num = savedMap["num"] as? Int ?: 0
        mimeType = savedMap["mimeType"] as? String ?: ""
        chooseModel = savedMap["chooseModel"] as? Int ?: 0
        isCameraSource = savedMap["isCameraSource"] as? Boolean ?: false
        width = savedMap["width"] as? Int ?: 0
        height = savedMap["height"] as? Int ?: 0
        cropImageWidth = savedMap["cropImageWidth"] as? Int ?: 0
        cropImageHeight = savedMap["cropImageHeight"] as? Int ?: 0
        cropOffsetX = savedMap["cropOffsetX"] as? Int ?: 0
        cropOffsetY = savedMap["cropOffsetY"] as? Int ?: 0
        // A Double such as 1.5 fails the Float cast and becomes 0f.
        cropResultAspectRatio = savedMap["cropResultAspectRatio"] as? Float ?: 0f
        // size and dateAddedTime need boxed Long values. For example, a saved size of 2048L
        // restores as 2048, but an Int 2048 restores as 0.
        size = savedMap["size"] as? Long ?: 0L
        isOriginal = savedMap["isOriginal"] as? Boolean ?: false
        fileName = savedMap["fileName"] as? String ?: ""
        parentFolderName = savedMap["parentFolderName"] as? String ?: ""
        dateAddedTime = savedMap["dateAddedTime"] as? Long ?: 0L
        customData = savedMap["customData"] as? String ?: ""
        isMaxSelectEnabledMask = savedMap["isMaxSelectEnabledMask"] as? Boolean ?: false
        isGalleryEnabledMask = savedMap["isGalleryEnabledMask"] as? Boolean ?: false
        isEditorImage = savedMap["isEditorImage"] as? Boolean ?: false
    }
}
