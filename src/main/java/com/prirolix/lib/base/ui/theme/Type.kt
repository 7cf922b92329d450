package com.prirolix.lib.base.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private fun Typography.style(size: Int, color: Long, weight: FontWeight = FontWeight.Normal) =
    bodyLarge.copy(fontSize = size.sp, color = Color(color), fontWeight = weight, lineHeight = (size + 6).sp)

val Typography.primary get() = style(16, 0xFF1A1A1A)
val Typography.primary1 get() = style(15, 0xFF1A1A1A)
val Typography.secondary get() = style(14, 0xFF8B8B8B)
val Typography.tertiary get() = style(16, 0xFFFFFFFF, FontWeight.Medium)
val Typography.title get() = style(18, 0xFF1A1A1A, FontWeight.Medium)
val Typography.boldTitle get() = style(20, 0xFF1A1A1A, FontWeight.Bold)
val Typography.appText get() = style(18, 0xFF1A1A1A, FontWeight.Bold)
val Typography.hint get() = style(12, 0xFF999999)
val Typography.inputHint get() = style(16, 0xFFBBBBBB)
val Typography.lightClickText get() = style(16, 0xFF3D7BF7)
val Typography.btnText get() = style(16, 0xFFFFFFFF, FontWeight.Medium)
val Typography.error get() = style(16, 0xFFE53935)
val Typography.text8b get() = style(14, 0xFF8B8B8B)
val Typography.textA7 get() = style(14, 0xFFA7A7A7)
val Typography.contactsText get() = style(16, 0xFF1A1A1A)
val Typography.contactsUserCardName get() = style(20, 0xFF1A1A1A, FontWeight.Bold)
