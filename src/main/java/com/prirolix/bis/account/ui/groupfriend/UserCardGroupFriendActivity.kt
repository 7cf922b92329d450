/*
 * Shows another user's card inside a group: a friend gets settings, call, message and delete
 * actions, while a non-friend gets tag, blacklist and add-friend actions. Public fields filled
 * before creation are copied into UserCardGroupFriendViewModel in onCreate, which then loads the
 * user; the composables only read the view model's state and send clicks back to it. Dialog
 * visibility lives in view model flags, except the call-type picker, which is local Compose state.
 * A picked name card comes back through onActivityResult and is sent through the view model.
 */
package com.prirolix.bis.account.ui.groupfriend

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.prirolix.bis.account.R
import com.prirolix.bis.account.compose.AddFriendOSendMessageBtn
import com.prirolix.bis.account.compose.SendMessageDelFriendBtn
import com.prirolix.bis.account.compose.UserCardGroup
import com.prirolix.bis.account.compose.UserCardWithCanceled
import com.prirolix.bis.account.compose.UserFriendSendMessageDelFriendBtn
import com.prirolix.bis.account.compose.UserSettingTagAndCard
import com.prirolix.bis.account.compose.UserSettingBlack
import com.prirolix.bis.account.compose.UserSettingMore
import com.prirolix.bis.account.repo.resp.UserInfo
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.CallTypeSelectDialog
import com.prirolix.bis.common.ui.ConfirmDialog
import com.prirolix.bis.common.ui.InputTextDialog
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemSwitchSlotIcon
import com.prirolix.bis.common.ui.Loading
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.im.model.ImUser

class UserCardGroupFriendActivity : BaseComposeActivity() {

    @Composable
    override fun getTopBgImage(): Int {
        return R.drawable.account_bg
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * When null or empty, onCreate closes the screen; otherwise it is used as the lookup id and
     * sent as the userId and wtId route extras.
     */
    @JvmField
    var userId: String? = null

    /**
     * 是否是保密用户
     */
    @JvmField
    var isSecurity = false

    /**
     * Passed unchanged to setSelfIdentity; the default 1 applies when nothing sets it before
     * onCreate.
     */
    @JvmField
    var selfIdentity = 1

    /**
     * Passed unchanged to setMFrom; defaults to 5.
     */
    @JvmField
    var from = 5

    /**
     * Passed to setGroupId as the group id; defaults to an empty string.
     */
    @JvmField
    var groupNumber: String = ""

    /**
     * Delegated by viewModels, so the same instance outlives configuration changes, and
     * getViewModel returns it too.
     */
    private val userViewModel by viewModels<UserCardGroupFriendViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setters run before friendUserById, so the load sees the source, user, group and
        // identity. They also run when the id is empty, and a null id is stored as "".
        userViewModel.setMFrom(from)
        userViewModel.setUserId(userId ?: "")
        userViewModel.setGroupId(groupNumber)
        userViewModel.setSelfIdentity(selfIdentity)
        // Covers both null and "", so the load is never started without an id.
        if (userId.isNullOrEmpty()) {
            finish()
        } else {
            userViewModel.friendUserById()
        }
    }

    @Composable
    override fun BoxScope.Content() {
        // loading is collected from a flow, while the three values below are State objects read
        // through .value at the call, so a change to any of them recomposes this content.
        val loading by userViewModel.loading.collectAsState()
        val userInfo = userViewModel.mUserInfo

        val isShowDel = userViewModel.isShowDeleteDialog

        val showRequestFriendDialog = userViewModel.showRequestFriendDialog

        BoxContent(loading, isShowDel.value, showRequestFriendDialog.value, userInfo.value)
    }

    @Composable
    private fun BoxContent(
        loading: Boolean,
        isShowDel: Boolean,
        showRequestFriendDialog: Boolean,
        info: UserInfo?,
    ) {
        val isShowCall = remember { mutableStateOf(false) }
        // Keyed on info, so a newly loaded UserInfo rebuilds the derived state; isCanceledFor
        // decides which card variant is drawn.
        val isCanceled = remember(info) { derivedStateOf { isCanceledFor(info) } }

        Column(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            //用户信息
            info?.run {
                // A canceled account shows only the canceled card, with no settings or action
                // buttons.
                if (isCanceled.value) {
                    UserCardWithCanceled()
                } else {
                    // The trailing lambda receives a string from the card and copies it to the
                    // clipboard through sysCopy.
                    UserCardGroup(
                        info.avatar,
                        info.display,
                        info.displaySub,
                        info.nameCard,
                        false, "", info.bio, info.wtId, isSecurity, info.isFriend) {
                        sysCopy(it)
                    }
                    //个性化设置
                    if (info.isFriend) {
                        // Only sets the local flag; the CallTypeSelectDialog below then shows, and
                        // its onCall hands the chosen type to startCall.
                        Friend { isShowCall.value = true }
                    } else {
                        // The first lambda opens the verification text dialog, the second opens
                        // the message page directly.
                        ADDFried({
                            //控制填写 添加好友验证的弹窗
                            userViewModel.showRequestFriendDialog()
                        }) {
                            userViewModel.toSendMessagePage()
                        }
                    }

                }
            }
        }


        ///对话框
        DialogCompose(showRequestFriendDialog, isShowDel, loading)
        //选择呼叫语音/视频弹窗
        CallTypeSelectDialog(show = isShowCall.value, onDismiss = {
            isShowCall.value = false
        }, onCall = {
            userViewModel.startCall(it)
        })
    }

    /**
     * Every dialog here is shown only by its flag. Confirming the text dialog sends the typed text
     * to addUserFriend, and confirming the delete dialog calls deleteFriendUser.
     */
    @Composable
    private fun DialogCompose(
        showRequestFriendDialog: Boolean,
        isShowDel: Boolean,
        loading: Boolean
    ) {
        InputTextDialog(desc = stringResource(id = R.string.account_title),
            placeHolder = stringResource(id = R.string.account_input_hint),
            isShow = showRequestFriendDialog,
            markOn = true,
            confirmText = stringResource(id = R.string.account_friend_req_btn),
            onDismiss = {
                userViewModel.dismissRequestFriendDialog()
            },
            onConfirm = { input ->
                userViewModel.addUserFriend(input)
            })
        // The delete tip uses displayName and falls back to "" while no user is loaded; the
        // dynamic route below uses nickName instead.
        val userName = userViewModel.mUserInfo.value?.displayName ?: ""
        ConfirmDialog(show = isShowDel, content = stringResource(
            id = R.string.account_delete_friend_tips,
            userName
        ), onDismiss = {
            //去除弹窗
            userViewModel.dismissConfirmDialog()
        }, onConfirm = {
            //删除好友关系
            userViewModel.deleteFriendUser()
        })
        Loading(loading)
    }


    @Composable
    private fun Friend(onClickCall: () -> Unit) {
        // Both are State objects read by delegation, so toggling either in the view model
        // recomposes these rows.
        val isBlack by userViewModel.isBlack
        val showGroupInfo by userViewModel.showGroupInfo
        // Three callbacks: the tag page, the friend's dynamic home route, and name card selection,
        // which receives this activity.
        UserSettingTagAndCard(
            { userViewModel.toSetTagPage() },
            {   val userAvatar = userViewModel.mUserInfo.value?.avatar ?: ""
                val userName = userViewModel.mUserInfo.value?.nickName ?: ""

                router().build("/dynamic/dynamicFriendHome")
                    .withString("userId", userId) // 对方id
                    .withString("userName", userName) // 对方昵称
                    .withString("userAvatar", userAvatar) // 对方头像
                    .navigation()
            }, {
                userViewModel.selectNameCard(this)
            })
        // The switch's new value goes straight to setNetBlack; the switch shows whatever isBlack
        // holds.
        UserSettingBlack(isBlack) {
            userViewModel.setNetBlack(it)
        }
        //群信息入口
        if (showGroupInfo) {
            Column(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .fillMaxWidth()
                    .wrapContentSize()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.secondaryBg),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            ) {
                // Remembered inside the if, so hiding and reshowing the group row resets it to 0
                // and the next tap passes.
                val lastTimeClicked = remember { mutableLongStateOf(0L) }
                ItemGo(Modifier.fillMaxWidth(), "群成员信息") {
                    val currentTime = SystemClock.uptimeMillis()
                    // Trace: a tap at 5000 ms opens the page; a tap at 5600 is skipped (600 ≤
                    // 1000); a tap at 6400 is skipped (800); a tap at 7500 opens it (1100).
                    if (currentTime - lastTimeClicked.longValue > 1000) {
                        // 防止点击过快
                        router().build("/account/MemberInfoActivity")
                            .withParcelable(
                                "userGroupInfo",
                                userViewModel.groupMemberInfo.value
                            )
                            .navigation()
                    }
                    // Updated on skipped taps too, which is why 6400 in the trace is measured from
                    // 5600 and not 5000.
                    lastTimeClicked.longValue = currentTime
                }
            }
        }
        //更多
        UserSettingMore {
            //添加用户更多的信息
            router().build("/account/UserFriendMoreActivity")
                .withString("from", userViewModel.mUserInfo.value?.applySourceStr ?: "")
                .withString("addTime", userViewModel.mUserInfo.value?.createTime ?: "")
                .withBoolean("lookMe", (userViewModel.mUserInfo.value?.mineSpaceStatus ?: 0) == 1)
                .withBoolean(
                    "lookHe",
                    (userViewModel.mUserInfo.value?.friendsSpaceStatus ?: 0) == 1
                )
                .withString("wtId", userId)
                .navigation()
        }
        //发消息
        UserFriendSendMessageDelFriendBtn(
            Modifier.padding(top = 20.dp),
            {
                // Same message action as the non-friend path.
                userViewModel.toSendMessagePage()
            },
            onClickCall
        )
        //删除
        SendMessageDelFriendBtn(Modifier.padding(top = 20.dp)) {
            // Only raises the confirm flag; the friend is removed only when the ConfirmDialog is
            // confirmed.
            userViewModel.showDeleteDialog()
        }
    }

    @Composable
    private fun ADDFried(addFriedCallback: () -> Unit, sendMessage: () -> Unit) {
        // Non-friends still get the tag and blacklist rows; the add-friend and message buttons are
        // hidden when isSecurity is true.
        UserSetting(userViewModel.isBlack.value, {
            userViewModel.setNetBlack(it)
        }, {
            userViewModel.toSetTagPage()
        })
        if (!isSecurity) {
            AddFriendOSendMessageBtn(addFriedCallback, sendMessage)
        }
    }


    /**
     * Builds one rounded card: tag row, divider, an optional group-member row, divider, blacklist
     * switch. The dividers stay even when the group row is hidden.
     */
    @Composable
    fun UserSetting(isBlack: Boolean, black: (Boolean) -> Unit, onSetTag: () -> Unit) {
        val showGroupInfo by userViewModel.showGroupInfo
        Column(
            modifier = Modifier
                .padding(top = 13.dp)
                .fillMaxWidth()
                .wrapContentSize()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryBg),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            ItemGo(Modifier.fillMaxWidth(), "设置备注和标签", onSetTag)

            Spacer(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(MaterialTheme.colorScheme.divE4)
            )
            //群信息入口
            if (showGroupInfo) {
                // Kept apart from the debounce state in Friend, so each path keeps its own
                // last-tap time.
                val lastTimeClicked = remember { mutableLongStateOf(0L) }
                ItemGo(Modifier.fillMaxWidth(), "群成员信息") {
                    val currentTime = SystemClock.uptimeMillis()
                    if (currentTime - lastTimeClicked.longValue > 1000) {
                        // 防止点击过快
                        router().build("/account/MemberInfoActivity")
                            .withParcelable(
                                "userGroupInfo",
                                userViewModel.groupMemberInfo.value
                            )
                            .navigation()
                    }
                    lastTimeClicked.longValue = currentTime
                }
            }
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(MaterialTheme.colorScheme.divE4)
            )
            // No slot icon is passed; toggles go to the black callback supplied by the caller.
            ItemSwitchSlotIcon(Modifier.fillMaxWidth(), "拉黑", isBlack, null, black)

        }

    }

    override fun getViewModel(): BaseViewModel = userViewModel

    /**
     * Draws BoxContent inside the theme with an empty UserInfo and all flags false, without
     * reading loaded data.
     */
    @Composable
    fun UserCardInfo() {
        WiseWorldsTheme {
            BoxContent(false, false, false, UserInfo())
        }

    }

    /**
     * Replaces the primary clip with a plain-text clip labeled "label", then shows a toast
     * whatever the clipboard result.
     */
    private fun sysCopy(id: String) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", id)
        cmb.setPrimaryClip(clipData)
        Toaster.show("ID复制成功")
    }

    /** The name card picked to send to this user comes back here. */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK is handled; an extra that is missing or not an
        // ImUser is dropped without sending.
        if (requestCode == 4371 && resultCode == Activity.RESULT_OK) {
            (data?.getParcelableExtra<Parcelable>("userInfo") as? ImUser)?.let { userViewModel.sendNameCard(it) }
        }
    }
}
