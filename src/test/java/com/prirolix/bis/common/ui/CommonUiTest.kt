/*
 * Checks shared UI pieces on their own, each shown through show and driven through compose. The
 * tests cover the debounced clickable modifier, the disabled minimum-height button, the letter
 * index built by groupAndSortBeans, the user QR dialog and BoxBgItem's corners and dividers. The
 * card test also draws the activity's decor view into a bitmap and samples pixels at points
 * computed from each card's bounds.
 */
package com.prirolix.bis.common.ui

import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.onNodeWithTag
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.toArgb
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirolix.api.account.UserInfo
import com.prirolix.api.contacts.IndexBean
import com.prirolix.api.contacts.groupAndSortBeans
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class CommonUiTest : AppTest() {
    /**
     * A minimal IndexBean whose id is its index key; isTop and pos decide membership and order in
     * the top section.
     */
    private class Bean(override val indexKey: String, override val isTop: Boolean = false, override var pos: Int = 0) : IndexBean() {
        override val idStr get() = indexKey
    }

    @Test
    fun aTapWithinHalfASecondOfTheLastCountsOnce() {
        val taps = mutableIntStateOf(0)
        show {
            Column {
                Text("tap", Modifier.debounceClickable { taps.intValue++ })
                TextMinHeightButton("off", enabled = false) { taps.intValue++ }
            }
        }
        compose.onNodeWithText("tap").performClick()
        // Two taps back to back count once; only after a second has passed does the next tap
        // count.
        compose.onNodeWithText("tap").performClick()
        assertEquals(1, taps.intValue)
        passSeconds(1)
        compose.onNodeWithText("tap").performClick()
        assertEquals(2, taps.intValue)
        // A disabled button takes no tap.
        passSeconds(1)
        // The tap on the disabled button leaves the count at 2.
        compose.onNodeWithText("off").performClick()
        assertEquals(2, taps.intValue)
    }

    @Test
    fun theLetterIndexPutsTopEntriesFirstThenAToZByPinyinThenOthers() {
        // The input is a set, so its order plays no part. Top entries come first by pos, so top
        // (1) precedes "" (2). Anna, bob, 李四 and 张三 fall under A, B, L and Z, by pinyin initial
        // for Chinese names and regardless of case. "123" goes under '#'. The top section has the
        // letter null.
        val beans = setOf(Bean("张三"), Bean("bob"), Bean("Anna"), Bean("李四"), Bean("123"), Bean("", true, 2), Bean("top", true, 1))
        val (byLetter, sections) = groupAndSortBeans(beans)
        assertEquals(listOf(null, 'A', 'B', 'L', 'Z', '#'), sections.map { it.letter })
        assertEquals(listOf("top", ""), sections[0].items.map { it.indexKey })
        assertEquals(listOf("李四"), byLetter.getValue('L').map { it.indexKey })
        assertEquals(listOf("123"), byLetter.getValue('#').map { it.indexKey })
    }

    @Test
    fun theQrDialogShowsTheUsersQrCode() {
        show { UserInfoDialogCompose(UserInfo(nickname = "Ann", wtId = "10000007", qrcode = "qr:10000007"), true) {} }
        compose.onNodeWithText("Ann").assertExists()
        compose.onNodeWithText("ID：10000007").assertExists()
        // The QR image's content description is the user's qrcode string itself.
        compose.onNodeWithContentDescription("qr:10000007").assertExists()
    }

    @Test
    fun aBoxCardRoundsTheCornersItsTypeNamesAndDividesTheOthers() {
        // 7 is a value that is none of the named types.
        val types = listOf(NONE, TOP, BOTTOM, ALL, 7)
        var background = 0
        val screen = show {
            // The fill colour is read inside the composition because the theme's colour scheme is
            // only available there.
            background = MaterialTheme.colorScheme.primaryContainer.toArgb()
            Column {
                types.forEach { type ->
                    Box(Modifier.testTag("card$type").padding(8.dp)) {
                        BoxBgItem(type) { Box(Modifier.size(120.dp, 40.dp)) }
                    }
                }
            }
        }
        lateinit var bitmap: Bitmap
        // The decor view is drawn into a bitmap on the activity's thread so that its pixels can be
        // sampled.
        screen.onActivity {
            val decor = it.window.decorView
            bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
        }
        val inset = with(compose.density) { 8.dp.roundToPx() }
        val along = with(compose.density) { 40.dp.roundToPx() }
        for (type in types) {
            val card = compose.onNodeWithTag("card$type").fetchSemanticsNode().boundsInWindow
            // Each card is inset by its 8 dp padding, and bottom takes one more pixel off because
            // the bounds' bottom edge lies outside the card. At density 1, with 120 × 40 content,
            // a card at (0,0)–(136,56) is sampled at (8,8), at (8,47) and at (48,8) for the
            // divider.
            val (left, top, bottom) = Triple(card.left.toInt() + inset, card.top.toInt() + inset, card.bottom.toInt() - inset - 1)
            // A rounded corner leaves its corner pixel unpainted, so that pixel differs from the
            // fill only for the types that round that corner.
            assertEquals("type $type top corner", type == TOP || type == ALL, bitmap.getPixel(left, top) != background)
            assertEquals("type $type bottom corner", type == BOTTOM || type == ALL, bitmap.getPixel(left, bottom) != background)
            assertEquals("type $type divider", type != TOP && type != ALL, bitmap.getPixel(left + along, top) != background)
        }
    }
}
