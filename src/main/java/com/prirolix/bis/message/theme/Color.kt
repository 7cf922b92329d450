package com.prirolix.bis.message.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** The line over the message list's select-mode menu. */
val ColorScheme.conversationBottomDiv get() = Color(if (background.luminance() > 0.5f) 0xFFE4E4E4 else 0xFF333333)
