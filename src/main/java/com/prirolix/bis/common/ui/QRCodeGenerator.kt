package com.prirolix.bis.common.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** [info] as a QR code of [size] dp. */
@Composable
fun QRCodeGenerator(info: String, size: Int) {
    val bitmap = remember(info, size) { qrBitmap(info, size * 4) }
    Image(bitmap.asImageBitmap(), info, Modifier.size(size.dp))
}

fun qrBitmap(info: String, px: Int): Bitmap {
    val matrix = QRCodeWriter().encode(info, BarcodeFormat.QR_CODE, px, px, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(px * px) { if (matrix[it % px, it / px]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt() }
    return Bitmap.createBitmap(pixels, px, px, Bitmap.Config.ARGB_8888)
}
