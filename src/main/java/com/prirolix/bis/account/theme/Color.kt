/*
 * Gives the account screens fixed VIP colors as theme extensions. Both ignore the receiver's own
 * values and build a new value on each read.
 */
package com.prirolix.bis.account.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The VIP badge: its ground and its text. */
val ColorScheme.accountVipBg get() = Color(0xFFFFE7C2)
val Typography.vipText get() = TextStyle(fontSize = 10.sp, color = Color(0xFF8A5A00))
