package com.prirolix.lib.base.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

val LightPrimary = Color(0xFF3D7BF7)
/** Black text, as its callers draw names with it; fully transparent would hide them. */
val TEXT_00000000 = Color(0xFF000000)
val TEXT_BBBBBBBB = Color(0xBBBBBBBB)
val TEXT_FF333333 = Color(0xFF333333)
val TEXT_FFFFFFFF = Color(0xFFFFFFFF)
val BG_FFFFFFFF = Color(0xFFFFFFFF)
val HINT_666666 = Color(0xFF666666)
val RequiredContentColor = Color(0xFFE53935)
val lightInputTextColor = Color(0xFF1A1A1A)

val lightColorScheme = androidx.compose.material3.lightColorScheme(
    primary = LightPrimary,
    onPrimary = Color.White,
    secondary = Color(0xFF8B8B8B),
    background = Color(0xFFF5F6F8),
    surface = Color.White,
    onSurface = Color(0xFF1A1A1A),
    error = Color(0xFFE53935),
)

val darkColorScheme = androidx.compose.material3.darkColorScheme(
    primary = LightPrimary,
    onPrimary = Color.White,
    error = Color(0xFFEF5350),
)

private val ColorScheme.isLight get() = background.luminance() > 0.5f

private fun Color.luminance() = 0.299f * red + 0.587f * green + 0.114f * blue

private fun ColorScheme.pick(light: Long, dark: Long) = Color(if (isLight) light else dark)

val ColorScheme.lightBg get() = pick(0xFFF5F6F8, 0xFF121212)
val ColorScheme.secondaryBg get() = pick(0xFFFFFFFF, 0xFF1E1E1E)
val ColorScheme.inputBg get() = pick(0xFFF2F3F5, 0xFF2A2A2A)
val ColorScheme.borderColor get() = pick(0xFFDDDDDD, 0xFF444444)
val ColorScheme.textColor get() = pick(0xFF1A1A1A, 0xFFEEEEEE)
val ColorScheme.divColor get() = pick(0xFFEEEEEE, 0xFF333333)
val ColorScheme.divE4 get() = pick(0xFFE4E4E4, 0xFF333333)
val ColorScheme.divE6 get() = pick(0xFFE6E6E6, 0xFF333333)
val ColorScheme.btnEnableBg get() = primary
val ColorScheme.btnEnableText get() = Color.White
val ColorScheme.btnDisableBg get() = pick(0xFFB8CCF5, 0xFF3A4A6A)
val ColorScheme.btnDisableText get() = pick(0xFFFFFFFF, 0xFF9E9E9E)
val ColorScheme.groupMangerEnableBtnBg get() = pick(0xFFDCE7FD, 0xFF24365A)
