/*
 * Drives ann's one-to-one chat with bob: opening it, sending, receiving and taking back messages,
 * name cards, files, camera photos and the chat's settings. openChat finishes the login screen,
 * signs ann in to the account and the IM, and starts the chat with bob. bob's side is played
 * through ImCloud, by sending as him or reading his copy of the conversation, c2c_ann. ann's own
 * conversation is c2c_bob, read back through ConversationRepo.
 */
package com.prirolix.bis.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.login.LoginService
import com.prirolix.bis.account.ui.friend.UserCardFriendActivity
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.ui.bg.ChatBGSettingActivity
import com.prirolix.bis.chat.ui.setting.single.ChatSettingActivity
import com.prirolix.bis.chat.ui.setting.single.ChatSettingViewModel
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.prirolix.bis.chat.utils.ChatMessageParser
import com.prirolix.bis.common.media.component.camera.CameraActivity
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.ui.namecard.NameCardSelectActivity
import com.prirolix.bis.message.ui.search.SearchSubActivity
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.im.model.ImUser
import com.prirolix.stub.BackendServer
import com.prirolix.test.AppTest
import com.tencent.imsdk.v2.ImCloud
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The one-to-one chat of ann with bob, over the IM stand-in. */
class SingleChatTest : AppTest() {
    /**
     * The match is on substrings and never throws, so it can be polled inside waitFor.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private val ann = BackendServer.User("ann", "ann", "13800000000")

    private fun openChat(): SingleChatActivity {
        // The login screen is finished and cleared before the chat is started, so that only the
        // chat is started afterwards.
        startToLogin().finish()
        closeFinished()
        server.tokens["t-ann"] = ann
        router().navigation(AccountService::class.java).user = LoginUser("ann", "ann", "t-ann", "sig-ann", true)
        await { router().navigation(LoginService::class.java).imLogin("ann", "sig-ann") }
        startChatActivity(ChatInfo("bob", 1, "Bob", ""))
        return openStarted(alone = true) as SingleChatActivity
    }

    @Test
    fun showsTheHistorySendsReceivesAndTakesBack() {
        // bob's message exists before the chat opens, so the test sees it in the history and sees
        // opening the chat bring the unread count to zero.
        ImCloud.user("bob").setNickName("Bob").sendText("ann", "hi ann")
        openChat()
        // Each poll reads the conversation list again through await until c2c_bob has no unread
        // messages left.
        waitFor("the history read") { shows("hi ann") && await { ConversationRepo.getAllConversation().getValue("c2c_bob").unreadCount } == 0 }
        compose.onNodeWithText("Bob").assertExists()

        compose.onNode(hasSetTextAction()).performTextReplacement("hello bob")
        compose.onNodeWithText("发送").performClick()
        waitFor("the message sent") { ImCloud.messagesOf("bob", "c2c_ann").any { it.textElem?.text == "hello bob" } }
        compose.onNodeWithText("hello bob").assertExists()

        ImCloud.user("bob").sendText("ann", "got it")
        waitFor("bob's answer") { shows("got it") }

        // A long press opens the message menu. Taking the message back shows a notice to ann, and
        // bob's copy gets the status V2TIM_MSG_STATUS_LOCAL_REVOKED.
        compose.onNodeWithText("hello bob").performTouchInput { longClick() }
        compose.onNodeWithText("撤回").performClick()
        waitFor("the message taken back") { shows("你撤回了一条消息") }
        assertTrue(ImCloud.messagesOf("bob", "c2c_ann").single { it.textElem?.text == "hello bob" }.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED)
    }

    @Test
    fun aPickedNameCardIsSentAndOpensTheCardAndAFileOverTheLimitIsRefused() {
        val chat = openChat()
        compose.onNodeWithText("更多").performClick()
        compose.onNodeWithText("名片").performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The name card entry must start NameCardSelectActivity for a result; returning carl plays
        // the part of picking him.
        assertEquals(NameCardSelectActivity::class.java.name, pick.intent.component?.className)
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("userInfo", ImUser("carl", "Carl")))
        waitFor("the card sent") { shows("[名片] Carl") }
        // single() proves the card is the only message sent. Its notification text is the bare
        // tag, while the bubble adds the name.
        assertEquals("[名片]", ImCloud.messagesOf("bob", "c2c_ann").single().let { ChatMessageParser.parseMessage(it)!!.getNotificationText() })
        compose.onNodeWithText("[名片] Carl").performClick()
        // Tapping the sent card opens carl's card with his id as friendWtId.
        assertEquals("carl", nextStarted<UserCardFriendActivity>().getStringExtra("friendWtId"))

        compose.onNodeWithText("文件").performClick()
        // setLength grows the file to 100 × 1024 × 1024 + 1 = 104,857,601 bytes without writing
        // content, one byte over the limit.
        val big = File(chat.cacheDir, "big.bin").apply { RandomAccessFile(this, "rw").use { it.setLength(100L * 1024 * 1024 + 1) } }
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(big)))
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "文件超过100MB，无法发送" }
        // The refused file adds nothing, so bob still holds only the name card.
        assertEquals(1, ImCloud.messagesOf("bob", "c2c_ann").size)
    }

    @Test
    fun theChatsSettingsSearchClearAndPinIt() {
        ImCloud.user("bob").setNickName("Bob").sendText("ann", "hi ann")
        // Making them friends before the chat opens is why the settings report tempChat as false.
        ImCloud.user("bob").addFriend("ann", "hi")
        ImCloud.user("ann").acceptFriend("bob")
        openChat()
        waitFor("the history") { shows("hi ann") }
        compose.onNodeWithText("···").performClick()
        val settings = openStarted(alone = true) as ChatSettingActivity
        val model = settings.getViewModel() as ChatSettingViewModel
        waitFor("the settings") { model.userInfo.value != null }
        compose.onNodeWithText("Bob").assertExists()
        assertEquals(false, model.userInfo.value?.tempChat)

        compose.onNodeWithText("查找聊天记录").performClick()
        // The search opens for this conversation, whose id is "c2c_bob".
        assertEquals("c2c_bob", nextStarted<SearchSubActivity>().getStringExtra("ID"))

        toggle("置顶聊天")
        waitFor("the chat pinned") { await { ConversationRepo.getAllConversation().getValue("c2c_bob").isTop } }

        compose.onNodeWithText("清空聊天记录").performClick()
        compose.onNodeWithText("确定清空聊天记录吗？").assertExists()
        compose.onNodeWithText("确定").performClick()
        // Clearing removes ann's copy of the history only; bob's side keeps its messages.
        waitFor("the history cleared") { ImCloud.messagesOf("ann", "c2c_bob").isEmpty() }
        assertTrue(ImCloud.messagesOf("bob", "c2c_ann").isNotEmpty())

        compose.onNodeWithText("设置当前聊天背景").performClick()
        val background = openStarted(alone = true) as ChatBGSettingActivity
        compose.onNodeWithText("设置当前聊天背景").performClick()
        val picture = File(background.cacheDir, "bg.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(background).receiveResult(shadowOf(background).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The background is stored on ann's server record under the key "1:bob", and restoring the
        // default empties that map.
        waitFor("the background set") { ann.chatBackgrounds["1:bob"] != null }
        passSeconds(1)
        compose.onNodeWithText("恢复默认背景").performClick()
        waitFor("the default again") { ann.chatBackgrounds.isEmpty() }
    }

    @Test
    fun aPhotoTakenWithTheCameraIsSent() {
        // Robolectric's MimeTypeMap starts without mappings, so jpg is mapped here before the
        // camera names its file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val chat = openChat()
        shadowOf(chat.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithText("更多").performClick()
        compose.onNodeWithText("拍摄").performClick()
        // Robolectric only records activities started for a result, so the camera page is launched
        // by hand with the chat's intent.
        val request = shadowOf(chat).nextStartedActivityForResult
        val camera = launch<CameraActivity>(request.intent)
        camera.onActivity { page ->
            val shot = shadowOf(page).nextStartedActivityForResult
            // The camera page asks the camera app to write the shot to the uri in EXTRA_OUTPUT.
            val photo = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The camera app saves the shot where the file provider's address points: the cache folder.
            File(page.cacheDir, photo.path!!.removePrefix("/cache/")).writeBytes(byteArrayOf(1, 2, 3))
            // A null result intent is passed back, so the photo has to be read from the file
            // written above.
            shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null)
            assertTrue(page.isFinishing)
            // The camera page's own result code and intent are handed back to the chat as the
            // answer to its request.
            shadowOf(chat).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        }
        waitFor("the photo sent") { ImCloud.messagesOf("bob", "c2c_ann").any { it.imageElem != null } }
    }
}
