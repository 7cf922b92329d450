package com.prirolix.bis.common.media.component.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File

/**
 * Takes a photo with the device's camera app and hands its file back as the result's data; a
 * cancelled shot gives a cancelled result. ("camera_type" and "enable_watermark" ask for more than
 * a photo; the camera app takes a photo.)
 */
class CameraActivity : ComponentActivity() {
    private lateinit var photo: File

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) setResult(RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photo = File(File(cacheDir, "camera").apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg")
        if (savedInstanceState == null) takePicture.launch(FileProvider.getUriForFile(this, "$packageName.files", photo))
    }
}
