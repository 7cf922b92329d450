/*
 * Supplies the chat screen's colors as Composable extension getters on ColorScheme. Each getter
 * reads MaterialTheme.colorScheme from the current composition and compares it with the library's
 * lightColorScheme and darkColorScheme; any other scheme takes the third branch. The receiver is
 * never read, so only the ambient theme decides the branch. In every getter here all three
 * branches return the same color, so the result does not change with the active theme. Because
 * they read a composition local, the getters can only be called during composition.
 */
package com.prirolix.bis.chat.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.prirolix.lib.base.ui.theme.BG_FFFFFFFF
import com.prirolix.lib.base.ui.theme.LightPrimary
import com.prirolix.lib.base.ui.theme.TEXT_00000000
import com.prirolix.lib.base.ui.theme.TEXT_BBBBBBBB
import com.prirolix.lib.base.ui.theme.TEXT_FF333333
import com.prirolix.lib.base.ui.theme.TEXT_FFFFFFFF
import com.prirolix.lib.base.ui.theme.darkColorScheme
import com.prirolix.lib.base.ui.theme.lightColorScheme

/**
 * 背景　0xDBF5F5F5
 */
val BG_DBF5F5F5 = Color(0xDBF5F5F5)

/**
 * 背景　0xFFF6F6F6
 */
val BG_FFF6F6F6 = Color(0xFFF6F6F6)

// ==========================================================
// 聊天界面大背景色
// ==========================================================

@get:Composable
val ColorScheme.chatDefaultBg: Color
    get() {
        // The receiver is ignored here. Calling this on some other ColorScheme instance still
        // returns the color for the theme provided by the nearest MaterialTheme.
        val colorScheme = MaterialTheme.colorScheme
        // Matching uses ==, so a scheme equal to neither library scheme falls through to the final
        // branch.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            BG_FFFFFFFF
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            BG_FFFFFFFF
        } else {
            //蓝色主题
            BG_FFFFFFFF
        }
    }

@get:Composable
val ColorScheme.chatBottomBarBg: Color
    get() {
        // Reads the ambient theme the same way chatDefaultBg does, so both follow the same
        // MaterialTheme.
        val colorScheme = MaterialTheme.colorScheme
        // The bottom bar takes BG_FFF6F6F6 from this file, not a library background, which sets it
        // apart from the BG_FFFFFFFF chat page behind it.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            BG_FFF6F6F6
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            BG_FFF6F6F6
        } else {
            //蓝色主题
            BG_FFF6F6F6
        }
    }

@get:Composable
val ColorScheme.chatInputBg: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Returns the same BG_FFFFFFFF as chatDefaultBg in every branch, so the input field
        // matches the page background unless one of the two is changed.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            BG_FFFFFFFF
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            BG_FFFFFFFF
        } else {
            //蓝色主题
            BG_FFFFFFFF
        }
    }

/**
 * 常用语标签
 */
@get:Composable
val ColorScheme.chatCommonWordsLabelBg: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // The label fill is meant to pair with chatCommonWordsLabelText below, so change the two
        // together to keep the text readable.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFFE9ECF7)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFFE9ECF7)
        } else {
            //蓝色主题
            Color(0xFFE9ECF7)
        }
    }

/**
 * 常用语标签
 */
@get:Composable
val ColorScheme.chatCommonWordsLabelText: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // TEXT_FF333333 is drawn over the 0xFFE9ECF7 fill from chatCommonWordsLabelBg.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_FF333333
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_FF333333
        } else {
            //蓝色主题
            TEXT_FF333333
        }
    }

//====================chatEncryptMsg==========================

@get:Composable
val ColorScheme.chatEncryptMsgBg: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Fill for the encrypted-message notice. Its text color comes from chatEncryptMsgText,
        // which is declared next.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFFFFF3CC)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFFFFF3CC)
        } else {
            //蓝色主题
            Color(0xFFFFF3CC)
        }
    }

@get:Composable
val ColorScheme.chatEncryptMsgText: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Text color drawn on the 0xFFFFF3CC fill returned by chatEncryptMsgBg.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFFA18320)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFFA18320)
        } else {
            //蓝色主题
            Color(0xFFA18320)
        }
    }

//====================聊天气泡==========================

@get:Composable
val ColorScheme.chatBubbleSelfBg: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Even when the theme equals darkColorScheme, the user's own bubble keeps the library's
        // LightPrimary.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            LightPrimary
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            LightPrimary
        } else {
            //蓝色主题
            LightPrimary
        }
    }

@get:Composable
val ColorScheme.chatBubbleOtherBg: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Fill for the other party's bubble, read together with chatOtherTextColor.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFFECF5FF)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFFECF5FF)
        } else {
            //蓝色主题
            Color(0xFFECF5FF)
        }
    }

@get:Composable
val ColorScheme.chatSelfTextColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // The user's own text is TEXT_FFFFFFFF, drawn on the LightPrimary bubble from
        // chatBubbleSelfBg.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_FFFFFFFF
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_FFFFFFFF
        } else {
            //蓝色主题
            TEXT_FFFFFFFF
        }
    }

@get:Composable
val ColorScheme.chatOtherTextColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // The other party's text uses the library's TEXT_00000000 over the 0xFFECF5FF fill from
        // chatBubbleOtherBg.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_00000000
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_00000000
        } else {
            //蓝色主题
            TEXT_00000000
        }
    }

@get:Composable
val ColorScheme.chatMessageVideoDurationTextColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Video duration text returns the same TEXT_FFFFFFFF as the user's own bubble text.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_FFFFFFFF
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_FFFFFFFF
        } else {
            //蓝色主题
            TEXT_FFFFFFFF
        }
    }

@get:Composable
val ColorScheme.chatMessageSoundProgressColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // A single fixed progress color for sound messages, used for both the user's and the other
        // party's bubbles.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFF95AAFF)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFF95AAFF)
        } else {
            //蓝色主题
            Color(0xFF95AAFF)
        }
    }

@get:Composable
val ColorScheme.chatMessageTimeTextColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // One grey 0xFFA7A7A7 for message timestamps in all three theme branches.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFFA7A7A7)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFFA7A7A7)
        } else {
            //蓝色主题
            Color(0xFFA7A7A7)
        }
    }

@get:Composable
val ColorScheme.messagePopBackground: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // In ARGB the top byte is alpha, so 0xCC is 204 of 255, about 80% opaque black, and
        // content under the popup shows faintly through.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xCC000000)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xCC000000)
        } else {
            //蓝色主题
            Color(0xCC000000)
        }
    }

@get:Composable
val ColorScheme.messagePopTextColor: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // White text drawn on the translucent black from messagePopBackground.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_FFFFFFFF
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_FFFFFFFF
        } else {
            //蓝色主题
            TEXT_FFFFFFFF
        }
    }

//====================聊天记录==========================

@get:Composable
val ColorScheme.chatHistoryHintText: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // The hint text uses the library's TEXT_BBBBBBBB, so changing that constant in the library
        // also changes this hint.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            TEXT_BBBBBBBB
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            TEXT_BBBBBBBB
        } else {
            //蓝色主题
            TEXT_BBBBBBBB
        }
    }

@get:Composable
val ColorScheme.chatHistoryCategoryText: Color
    get() {
        val colorScheme = MaterialTheme.colorScheme
        // Category labels in chat history use 0xFF666666 in every branch.
        return if (colorScheme == lightColorScheme) {
            //白色主题
            Color(0xFF666666)
        } else if (colorScheme == darkColorScheme) {
            //黑色主题
            Color(0xFF666666)
        } else {
            //蓝色主题
            Color(0xFF666666)
        }
    }
