/*
 * Opens the name-card picker for a result, with the login screen as the caller, after making bob
 * ann's friend in IM. Picking bob and sending must finish the picker with RESULT_OK and an ImUser
 * carrying bob's id under userInfo. The result is read from the picker's shadow, not from a
 * delivery to the caller.
 */
package com.prirolix.bis.message

import android.app.Activity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.prirolix.api.login.LoginService
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.im.model.ImUser
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The name-card screen a chat opens for a result. */
class NameCardTest : AppTest() {
    @Test
    fun pickingAFriendAndSendingReturnsTheirCard() {
        val caller = startToLogin()
        ImCloud.user("bob").setNickName("Bob").addFriend("ann", "hi")
        ImCloud.user("ann").acceptFriend("bob")
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        // The caller activity and a request code are passed, so the picker is started for a
        // result.
        router().build("/message/NameCardSelect").navigation(caller, 4371)
        val picker = openStarted()!!
        // Friends load from IM after the picker opens, hence the wait before tapping.
        waitFor("the friends") { runCatching { compose.onNodeWithText("Bob").assertExists() }.isSuccess }

        compose.onNodeWithText("Bob").performClick()
        compose.onNodeWithText("发送").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("bob", shadowOf(picker).resultIntent.getParcelableExtra<ImUser>("userInfo")?.userId)
    }
}
