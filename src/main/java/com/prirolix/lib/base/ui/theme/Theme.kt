package com.prirolix.lib.base.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val colors = lightColorScheme(
    primary = Color(0xFF3D7BF7),
    onPrimary = Color.White,
    background = Color.White,
    surface = Color.White,
    onSurface = Color(0xFF1A1A1A),
    error = Color(0xFFE53935),
)

@Composable
fun WiseWorldsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors, typography = Typography(), content = content)
}

/** Body text of a screen. */
fun getPrimary(typography: Typography): TextStyle =
    typography.bodyLarge.copy(fontSize = 16.sp, color = Color(0xFF1A1A1A))

/** Text on the theme's filled buttons. */
fun getTertiary(typography: Typography): TextStyle =
    typography.bodyLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.White)
