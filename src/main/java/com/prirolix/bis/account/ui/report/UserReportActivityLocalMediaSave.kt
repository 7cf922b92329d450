/*
 * Turns one LocalMedia into a map from property name to value, so a selected media list can be
 * kept in saved UI state, and the restore lambda reads the same names back. Each value keeps its
 * boxed type: Long for id, duration, size and dateAddedTime, and Int for dimensions, crop offsets,
 * position, num and chooseModel. The crop ratio stays a Float, the flags stay Boolean, and paths
 * and names stay strings.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.runtime.saveable.SaverScope
import com.luck.picture.lib.entity.LocalMedia

/**
 * Save half of a LocalMedia saver. It flattens one item into a string-keyed map for saved UI
 * state, and scope is not used.
 */
internal object UserReportActivityLocalMediaSave : (
    SaverScope,
    LocalMedia
) -> Map<String, Any?> {
    /**
     * Reads every getter once per call into a new map, so later changes to item do not alter a map
     * already produced.
     */
    override fun invoke(
        scope: SaverScope,
        item: LocalMedia,
    ): Map<String, Any?> {
        // Restoring reads these keys back, so renaming one loses that field. Every value must be
        // storable by the saved-state registry, or saving fails.
        return mapOf(
            "id" to item.id,
            "path" to item.path,
            "realPath" to item.realPath,
            "originalPath" to item.originalPath,
            "compressPath" to item.compressPath,
            "cutPath" to item.cutPath,
            "watermarkPath" to item.watermarkPath,
            "videoThumbnailPath" to item.videoThumbnailPath,
            "sandboxPath" to item.sandboxPath,
            "duration" to item.duration,
            "isChecked" to item.isChecked,
            "isCut" to item.isCut,
            "position" to item.position,
            "num" to item.num,
            "mimeType" to item.mimeType,
            "chooseModel" to item.chooseModel,
            "isCameraSource" to item.isCameraSource,
            "width" to item.width,
            "height" to item.height,
            "cropImageWidth" to item.cropImageWidth,
            "cropImageHeight" to item.cropImageHeight,
            "cropOffsetX" to item.cropOffsetX,
            "cropOffsetY" to item.cropOffsetY,
            "cropResultAspectRatio" to item.cropResultAspectRatio,
            "size" to item.size,
            "isOriginal" to item.isOriginal,
            "fileName" to item.fileName,
            "parentFolderName" to item.parentFolderName,
            "dateAddedTime" to item.dateAddedTime,
            "customData" to item.customData,
            "isMaxSelectEnabledMask" to item.isMaxSelectEnabledMask,
            "isGalleryEnabledMask" to item.isGalleryEnabledMask,
            "isEditorImage" to item.isEditorImage
        )
    }
}
