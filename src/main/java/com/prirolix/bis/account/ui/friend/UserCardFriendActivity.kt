/*
 * Shows a profile card for the user whose id arrives through the router, and offers different
 * actions depending on whether that user is a friend. onCreate injects the router arguments,
 * passes them to UserCardFriendViewModel and starts the load. Content then reads the view model's
 * loading flow and state holders, so any change redraws the screen. Canceled accounts get a
 * placeholder card. Friends get tag, block, more, call, message and delete actions, while everyone
 * else gets block and tag settings plus add-friend and message buttons. A contact picked on
 * another screen comes back through onActivityResult and is sent as a name card.
 */
package com.prirolix.bis.account.ui.friend

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.toast.Toaster
import com.prirolix.bis.account.R
import com.prirolix.bis.account.compose.AddFriendOSendMessageBtn
import com.prirolix.bis.account.compose.SendMessageDelFriendBtn
import com.prirolix.bis.account.compose.UserCard
import com.prirolix.bis.account.compose.UserCardWithCanceled
import com.prirolix.bis.account.compose.UserFriendSendMessageDelFriendBtn
import com.prirolix.bis.account.compose.UserSetting
import com.prirolix.bis.account.compose.UserSettingTagAndCard
import com.prirolix.bis.account.compose.UserSettingBlack
import com.prirolix.bis.account.compose.UserSettingMore
import com.prirolix.bis.account.repo.resp.UserInfo
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.CallTypeSelectDialog
import com.prirolix.bis.common.ui.ConfirmDialog
import com.prirolix.bis.common.ui.InputTextDialog
import com.prirolix.bis.common.ui.Loading
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.im.model.ImUser

class UserCardFriendActivity : BaseComposeActivity() {
    private val userViewModel by viewModels<UserCardFriendViewModel>()

    /**
     * Filled by router().inject in onCreate, and the click handlers read it again later when they
     * pass it on as userId or wtId.
     */
    @JvmField
    @Autowired
    var friendWtId: String? = null

    @JvmField
    @Autowired
    var showFrom: Boolean = false

    /**
     * Passed to the view model unchanged, even when it is null.
     */
    @JvmField
    @Autowired
    var from: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the fields are read on the next lines, or they would still
        // hold their defaults and a missing id would close the screen.
        router().inject(this)
        userViewModel.setMFrom(from)
        // The id is handed over, as "" when null, before the check below, so the view model
        // receives it even when the screen closes right away.
        userViewModel.setFriendWtId(friendWtId ?: "")
        // A missing or empty id closes the screen, and the return keeps friendUserById from
        // running with an empty id.
        if (friendWtId.isNullOrEmpty()) {
            finish()
            return
        }
        userViewModel.friendUserById()

    }

    @Composable
    override fun BoxScope.Content() {
        // loading comes from a flow while the other three values are Compose State delegates, so a
        // change to any of them recomposes BoxContent.
        val loading by userViewModel.loading.collectAsState()
        val mUserInfo by userViewModel.mUserInfo
        val showDeleteDialog by userViewModel.isShowDeleteDialog
        val showRequestFriendDialog by userViewModel.showRequestFriendDialog
        BoxContent(loading, showDeleteDialog, showRequestFriendDialog, mUserInfo)
    }

    override fun getViewModel(): BaseViewModel {
        return userViewModel
    }

    @Composable
    private fun BoxContent(
        loading: Boolean,
        isShowDel: Boolean,
        showRequest: Boolean,
        info: UserInfo?
    ) {
        // The call-type picker's visibility is the only dialog flag kept in local Compose state
        // rather than in the view model, so it is lost when the activity is recreated.
        var showCallType by remember { mutableStateOf(false) }
        // Keyed on info, so a new UserInfo object rebuilds the derived value, and a null
        // isCanceled counts as not canceled.
        val isCanceled by remember(info) { derivedStateOf { info?.isCanceled == true } }
        Column(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While info is null the column stays empty, but the dialogs and loading indicator
            // below are still composed.
            info?.run {
                if (isCanceled) {
                    UserCardWithCanceled()
                } else {
                    // isVip is derived from the level alone: vipLevel 0 gives false, and vipLevel
                    // 3 gives true with level 3. Copying the id goes through sysCopy.
                    UserCard(
                        avatar = avatar,
                        userName = displayUserName,
                        nickName = subDisplayUserName,
                        isVip = vipLevel > 0,
                        vipLevel = vipLevel,
                        bio = bio,
                        wtid = wtId,
                        copy = ::sysCopy
                    )
                    if (isFriend) {
                        // remember keeps the same lambda object across recompositions, and all it
                        // does is open the local call-type picker.
                        val onClickCall = remember {
                            {
                                showCallType = true
                            }
                        }
                        Friend(onClickCall)
                    } else {
                        // For non-friends, the first lambda only raises the request dialog through
                        // view model state, and the trailing lambda opens the message page.
                        ADDFried(addFriedCallback = {
                            userViewModel.showRequestFriendDialog()
                        }) {
                            userViewModel.toSendMessagePage()
                        }
                    }
                }
            }
        }
        // The dialogs are composed after the column on every pass, and each one shows only while
        // its flag is true.
        DialogCompose(showRequest, isShowDel, loading)
        //呼叫好友
        CallTypeSelectDialog(
            showCallType,
            onDismiss = {
                showCallType = false
            },
            onCall = { isOfficial ->
                userViewModel.startCall(isOfficial)
            }
        )
    }

    /**
     * Request confirmation passes the typed text to addUserFriend. The delete text reads
     * displayName straight from mUserInfo.value and falls back to "" when there is no user.
     */
    @Composable
    private fun DialogCompose(
        showRequest: Boolean,
        isShowDel: Boolean,
        loading: Boolean
    ) {
        //发送好友请求输入框
        InputTextDialog(
            desc = stringResource(id = R.string.account_title),
            placeHolder = stringResource(id = R.string.account_input_hint),
            confirmText = stringResource(id = R.string.account_friend_req_btn),
            isShow = showRequest,
            markOn = true,
            onDismiss = {
                userViewModel.dismissRequestFriendDialog()
            },
            onConfirm = {
                userViewModel.addUserFriend(it)
            }
        )
        //删除好友对话框
        ConfirmDialog(
            show = isShowDel,
            content = stringResource(
                id = R.string.account_delete_friend_tips,
                userViewModel.mUserInfo.value?.displayName ?: ""
            ),
            onDismiss = {
                userViewModel.dismissConfirmDialog()
            },
            onConfirm = {
                userViewModel.deleteFriendUser()
            }
        )
        // Composed last among the dialogs.
        Loading(loading)
    }

    @Composable
    private fun Friend(
        onClickCall: () -> Unit
    ) {
        // The same isBlack state drives ADDFried, and both switches send the new checked value to
        // setNetBlack.
        val black by userViewModel.isBlack
        //设置备注等
        UserSettingTagAndCard(onSetTag = {
            userViewModel.toSetTagPage()
        }, onClickDynamic = {
            router()
                .build("/dynamic/dynamicFriendHome")
                .withString("userId", friendWtId)
                .withString("userName", userViewModel.mUserInfo.value?.nickName ?: "")
                .withString("userAvatar", userViewModel.mUserInfo.value?.avatar ?: "")
                .navigation()
        }, onSendUser = {
            userViewModel.selectNameCard(this)
        })
        //黑名单屏蔽
        UserSettingBlack(isBlack = black, black = {
            userViewModel.setNetBlack(checked = it)
        })
        //更多
        UserSettingMore {
            // The two visibility flags become true only when the status equals 1, so any other
            // value or a null user gives false. wtId comes from the injected id, not from the
            // loaded user.
            router()
                .build("/account/UserFriendMoreActivity")
                .withString("from", userViewModel.mUserInfo.value?.applySourceStr ?: "")
                .withString("addTime", userViewModel.mUserInfo.value?.createTime ?: "")
                .withBoolean("lookMe", userViewModel.mUserInfo.value?.mineSpaceStatus == 1)
                .withBoolean("lookHe", userViewModel.mUserInfo.value?.friendsSpaceStatus == 1)
                .withString("wtId", friendWtId)
                .navigation()
        }

        //发送信息||声音通话
        UserFriendSendMessageDelFriendBtn(
            // 发送信息
            modifier = Modifier.padding(top = 20.dp),
            sendMessage = { userViewModel.toSendMessagePage() },
            // 语音通话
            callVideoMessage = { onClickCall() }
        )

        //删除好友
        SendMessageDelFriendBtn(
            modifier = Modifier.padding(top = 20.dp),
            delete = {
                userViewModel.showDeleteDialog()
            }
        )
    }

    @Composable
    private fun ADDFried(
        addFriedCallback: () -> Unit,
        sendMessage: () -> Unit
    ) {
        //设置是拉黑屏蔽等
        val isBlack by userViewModel.isBlack
        // Read from the current value on each composition, and "" when no user is loaded.
        val applySourceStr = userViewModel.mUserInfo.value?.applySourceStr ?: ""
        // showFrom from the router goes to UserSetting unchanged. The first lambda toggles
        // blocking and the second opens the tag page.
        UserSetting(isBlack, applySourceStr, showFrom, {
            userViewModel.setNetBlack(
                it
            )
        }, {
            userViewModel.toSetTagPage()
        })
        //发送添加请求 和 直接发送消息
        AddFriendOSendMessageBtn(addFriedCallback, sendMessage)
    }

    //复制ID的内容
    private fun sysCopy(id: String) {
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is fixed, and only the id text is copied.
        val clip = ClipData.newPlainText("label", id)
        clipboard.setPrimaryClip(clip)
        // The toast appears after the clip is set.
        Toaster.show("ID复制成功")
    }

    @Composable
    override fun getTopBgImage(): Int = R.drawable.account_bg

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Preview
    @Composable
    fun UserCardInfo() {
        WiseWorldsTheme {
            // Previews the layout with an empty UserInfo and every dialog and loading flag off.
            BoxContent(
                false,
                showRequest = false, isShowDel = false, info = UserInfo()
            )
        }
    }

    override fun onDestroy() {
        // onExit runs on every destroy, including configuration changes, before the base class
        // tears down.
        userViewModel.onExit()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only request code 4371 is handled, and it expects an ImUser extra under
                // "userInfo".
                4371 -> {
                    if (data != null) {
                        // API 34 and above use the typed overload. Older versions use the untyped
                        // call with a safe cast, so a missing or mismatched extra gives null and
                        // no card is sent.
                        val user: ImUser? = if (Build.VERSION.SDK_INT >= 34) {
                            data.getParcelableExtra("userInfo", ImUser::class.java)
                        } else {
                            data.getParcelableExtra<Parcelable>("userInfo") as? ImUser
                        }
                        user?.let { userViewModel.sendNameCard(it) }
                    }
                }
            }
        }
    }
}
