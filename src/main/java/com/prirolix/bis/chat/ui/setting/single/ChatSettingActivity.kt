/*
 * Builds a chat settings screen in Compose. It shows a header card for the chat peer, a group of
 * record actions, an optional group of switches, and a confirmation dialog. All screen state lives
 * in ChatSettingViewModel: onInitData hands it the chatInfo property, and the composables read its
 * state holders, so changes made there trigger recomposition. Rows are grouped into rounded cards
 * by BoxBgItem, whose type value chooses the rounded corners and whether a separator is drawn. The
 * switch group is left out when the loaded user info marks the chat as temporary.
 */
package com.prirolix.bis.chat.ui.setting.single

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.ConfirmDialog
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.tuichat.bean.ChatInfo
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.contactsUserCardName
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg

class ChatSettingActivity : BaseComposeActivity() {

    private val chatSettingViewModel: ChatSettingViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = chatSettingViewModel

    override fun getTitleText(): String = getString(R.string.chat_setting)

    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.lightBg

    /**
     * Read only in onInitData, so whatever value it holds at that moment is what the view model
     * receives; a null is passed on unchanged.
     */
    var chatInfo: ChatInfo? = null

    override fun onInitData(intent: Intent) {
        chatSettingViewModel.setChatInfo(chatInfo)
    }

    @Composable
    override fun BoxScope.Content() {
        val user = chatSettingViewModel.chatInfo
        val userInfo = chatSettingViewModel.userInfo

        val showDel = chatSettingViewModel.showDel

        // Wrapping derivedStateOf in remember keeps one derived state across recompositions; it
        // yields an empty string when either the user info or its signature is null.
        val sig = remember {
            derivedStateOf {
                userInfo.value?.txSig ?: ""
            }
        }
        // Only an explicit true counts as temporary, so a null userInfo or a null flag still shows
        // the switch group.
        val tempChat = remember {
            derivedStateOf {
                userInfo.value?.tempChat == true
            }
        }

        Column(
            Modifier.padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header card is skipped entirely while chatInfo is null; inside apply, this is
            // the ChatInfo.
            user.value?.apply {
                UserHead(this, sig.value)
            }
            // A transparent 20dp divider acts as vertical spacing between the cards.
            HorizontalDivider(
                thickness = 20.dp,
                color = Color.Transparent
            )
            Item1()
            HorizontalDivider(
                thickness = 20.dp,
                color = Color.Transparent
            )
            if (!tempChat.value) {
                Item2()
            }
        }

        // Dialog visibility follows showDel, and both callbacks go to the view model, which owns
        // the state change and the clearing of messages.
        ConfirmDialog(
            showDel.value,
            stringResource(id = R.string.chat_del_msg),
            { chatSettingViewModel.dismissConfirmDialog() },
            { chatSettingViewModel.clearMessage() }
        )
    }

    @Composable
    fun UserHead(user: ChatInfo, sig: String) {
        // The whole card is one debounced click target that asks the view model to open the user
        // info page.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .debounceClickable(
                    onClick = {
                        chatSettingViewModel.toUserInfoPage()
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                HeadImage(
                    user.faceUrl, //头像
                    false,
                    Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp)
                )

                Column(
                    Modifier.padding(end = 32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        // 昵称
                        text = user.chatName ?: "",
                        modifier = Modifier.padding(top = 25.dp),
                        style = MaterialTheme.typography.contactsUserCardName
                    )

                    // Setting minLines and maxLines both to 2 keeps the card height the same
                    // whether the signature is empty or long; longer text ends in an ellipsis.
                    Text(
                        text = sig, //个性签名
                        modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2,
                        style = MaterialTheme.typography.contactsText
                    )
                }
            }
            // This arrow is aligned to the Box's top-end, so it is drawn over the Row rather than
            // beside it. The Column's 32dp end padding equals the 16dp icon plus its 16dp end
            // padding, which keeps the name and signature from running under it.
            Image(
                painter = painterResource(id = com.prirolix.bis.common.R.drawable.common_go),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 24.dp, end = 16.dp)
                    .align(Alignment.TopEnd)
                    .size(16.dp))
        }
    }

    @Composable
    fun Item1() {

        // Clipping the column rounds the group's outer corners as one card.
        Column(Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The types run TOP, NONE, BOTTOM. The first row gets rounded top corners and no
            // separator, the middle row is square with a separator, and the last has rounded
            // bottom corners with a separator.
            BoxBgItem(1) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "查找聊天记录",
                    onClick = {
                        searchChatRecord(this@ChatSettingActivity)
                    })
            }

            BoxBgItem(0) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "清空聊天记录",
                    onClick = {
                        clearChatRecord(this@ChatSettingActivity)
                    })
            }

            BoxBgItem(2) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "设置当前聊天背景",
                    onClick = {
                        setChatBackground(this@ChatSettingActivity)
                    })
            }
        }
    }

    @Composable
    fun Item2() {
        // These state holders are handed straight to the switch rows, together with the activity,
        // so the rows read and change view model state directly.
        val top = chatSettingViewModel.top
        val doNotDisturb = chatSettingViewModel.doNotDisturb
        val fold = chatSettingViewModel.fold

        // There is no wrapping Column here, so these two rows stack inside the caller's Column and
        // are not clipped as one group.
        BoxBgItem(1) {
            topSwitchItem(top, this@ChatSettingActivity)
        }
        BoxBgItem(2) {
            doNotDisturbItem(doNotDisturb, this@ChatSettingActivity,
                fold)
        }
    }

    @Composable
    fun BoxBgItem(type: Int, item: @Composable () -> Unit) {
        // Any value other than the three constants falls back to square corners, the same as NONE.
        val shape = when (type) {
            NONE -> RoundedCornerShape(0.dp)
            TOP -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            BOTTOM -> RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
            else -> RoundedCornerShape(0.dp)
        }
        Box(
            modifier = Modifier
                .clip(shape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // The first item of a group has no separator line above it
            if (type != TOP) {
                // In a Box, children are drawn at the top-start in sequence, so the item is drawn
                // over the divider's area instead of being pushed below it.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.divE4
                )
            }
            item.invoke()
        }

    }

    /**
     * These values match the bare integers passed to BoxBgItem in Item1 and Item2, so changing
     * them changes which corners those rows round.
     */
    companion object {
        const val NONE = 0
        const val TOP = 1
        const val BOTTOM = 2
    }
}
