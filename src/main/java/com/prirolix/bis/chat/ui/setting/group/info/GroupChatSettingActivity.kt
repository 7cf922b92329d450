/*
 * Renders a group chat's settings screen in Compose, with every row, switch and dialog driven by
 * observable values held in GroupChatViewModel. onInitData passes the chat id to enterSetting
 * before the screen reads any of that state, and action calls exitSetting before handing off to
 * the base class. Content stacks a member grid and four card groups in a LazyColumn, then three
 * confirm dialogs that the view model opens and closes through its show and dismiss methods.
 * BoxBgItem builds each card from consecutive rows: the type code sets which corners are rounded
 * and whether a divider sits above the row.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import android.content.Intent
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.R
import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.common.R as CommonR
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.ConfirmDialog
import com.prirolix.bis.common.ui.ConfirmTitleDialog
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemImageGo
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.bis.common.ui.ItemText2LineGo
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.tuichat.bean.ChatInfo
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.error
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.secondary

class GroupChatSettingActivity : BaseComposeActivity() {
    /**
     * Exposed as a plain field without accessors; if it is still null when onInitData runs, an
     * empty id is passed on.
     */
    @JvmField
    var chatInfo: ChatInfo? = null
    /**
     * Scoped to this activity by viewModels(), so the same instance is returned to the base class
     * through getViewModel and outlives configuration changes.
     */
    private val chatSettingViewModel: GroupChatViewModel by viewModels()
    override fun getViewModel(): BaseViewModel =
        chatSettingViewModel

    override fun onInitData(intent: Intent) {
        // Both a null chatInfo and a null id fall back to the empty string rather than skipping
        // enterSetting.
        val id = chatInfo?.id?:""
        chatSettingViewModel.enterSetting(id)

    }
    @Composable
    override fun BoxScope.Content() {
        // Reading these through delegates inside Content makes the whole list recompose when
        // either permission flag changes.
        val isCanEditGroupInfo by chatSettingViewModel.isCanEditGroupInfo
        val inviteSwitch by chatSettingViewModel.inviteSwitch
        LazyColumn(
            modifier = Modifier.padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 8.dp
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // Both flags are forwarded so the grid can decide which of its invite and remove
                // buttons to show.
                MemberInfo(isCanEditGroupInfo, inviteSwitch)
            }
            item {
                ItemGroup1(isCanEditGroupInfo)
            }
            item {
                ItemGroup2()
            }
            item {
                ItemGroup3()
            }
            item {
                ItemGroup4()
            }
        }
        val showDel by chatSettingViewModel.showDel
        // Clear-history confirmation: showDel is set by showConfirmDialog from ItemGroup2,
        // cancelling calls dismissConfirmDialog and confirming runs clearMessage.
        ConfirmDialog(showDel,
            stringResource(com.prirolix.bis.chat.R.string.chat_del_msg),
            { chatSettingViewModel.dismissConfirmDialog() },
            { chatSettingViewModel.clearMessage() })
        val showDelGroup by chatSettingViewModel.showDelGroup
        // The dissolve dialog is reached only through ItemGroup4's owner branch, and confirming it
        // calls deleteGroup.
        ConfirmTitleDialog(showDelGroup,"确定要解散群聊吗？","解散后你将失去与其他群成员联系，且无法恢复",{chatSettingViewModel.dismissGroupConfirmDialog()},{chatSettingViewModel.deleteGroup()},confirmText = "确定解散")
        val exitGroup by chatSettingViewModel.exitGroup
        // The leave dialog is the non-owner counterpart, and confirming it calls exitGroup.
        ConfirmTitleDialog(exitGroup,"确定要退出群聊吗？","退群通知仅群管理员可见",{chatSettingViewModel.dismissExitGroupDialog()},{chatSettingViewModel.exitGroup()},confirmText = "删除并退出")
    }
    @Composable
    fun ItemGroup1(isCanEditGroupInfo:Boolean){
        // Type 1 rounds only the top corners, which opens the card that the rows below continue.
        BoxBgItem(1) {
            ItemText2LineGo("群名称",chatSettingViewModel.showGroupName.value,Modifier.fillMaxWidth().padding(16.dp),isCanEditGroupInfo,{
                // The click handler checks the flag again, so a tap from a user without edit
                // rights does nothing.
                if (isCanEditGroupInfo) chatSettingViewModel.toEditGroupName()
            })
        }
        BoxBgItem(0) {
            // Only the label changes; the avatar row is shown to everyone.
            val text = if (isCanEditGroupInfo) "修改群头像" else "群头像"
            ItemImageGo(Modifier.fillMaxWidth(),
                text,
                chatSettingViewModel.groupAvatar.value,
                isCanEditGroupInfo,
                CommonR.drawable.common_ic_default_group_avatar, {
                    if (isCanEditGroupInfo) chatSettingViewModel.toEditGroupAvatar()
                })
        }
        // The QR row is added or dropped as a middle row (type 0), so the card's rounding is the
        // same either way.
        if (chatSettingViewModel.canShowQr.value) {
            BoxBgItem(0) {

                ItemTextGo(Modifier.fillMaxWidth(),
                    "群ID/二维码",
                    chatSettingViewModel.groupNumber.value,
                    { chatSettingViewModel.toGroupQrCode() })
            }
        }
        BoxBgItem(0) {
            ItemTextGo(Modifier.fillMaxWidth(),
                "我在本群的昵称",
                chatSettingViewModel.nickName.value,
                { chatSettingViewModel.toEditNickName() })
        }
        BoxBgItem(0) {
            ItemTextGo(Modifier.fillMaxWidth(),
                "群备注",
                chatSettingViewModel.groupRemark.value,
                { chatSettingViewModel.toEditGroupRemark() })
        }
        // The announcement row closes the card only when the manage row is hidden. An editor gets
        // name(1), avatar(0), QR(0), nickname(0), remark(0), announcement(0), manage(2); a
        // non-editor's card ends at announcement(2).
        BoxBgItem(if (!isCanEditGroupInfo) 2 else 0) {
            ItemTextGo(Modifier.fillMaxWidth(),
                "群公告",
                chatSettingViewModel.groupAnnouncement.value,
                { chatSettingViewModel.toGroupAnnouncement() })
        }
        if (isCanEditGroupInfo) {
            BoxBgItem(2) {
                ItemTextGo(Modifier.fillMaxWidth(),
                    "群管理",
                    "",
                    { chatSettingViewModel.toGroupManage() })
            }
        }
    }
    @Composable
    fun ItemGroup2(){
        // The outer 12dp clip rounds the three rows as one card, on top of each row's own shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
        ) {
            BoxBgItem(1) {

                ItemGo(Modifier.fillMaxWidth(),
                    "查找聊天记录",
                    { chatSettingViewModel.toSearchChatRecord() })
            }
            BoxBgItem(0) {

                ItemGo(Modifier.fillMaxWidth(),
                    "清空聊天记录",
                    { chatSettingViewModel.showConfirmDialog() })
            }
            BoxBgItem(2) {

                ItemGo(Modifier.fillMaxWidth(),
                    "设置当前聊天背景",
                    { chatSettingViewModel.toChatBackground() })
            }
        }
    }
    @Composable
    fun ItemGroup3(){
        // Delegated reads make ItemGroup3 recompose whenever any of the three switch values
        // changes.
        val top by chatSettingViewModel.top
        val doNotDisturb by chatSettingViewModel.doNotDisturb
        val fold by chatSettingViewModel.fold
        BoxBgItem(1) {

            ItemSwitch(Modifier.fillMaxWidth(), "置顶聊天", top) { chatSettingViewModel.setTop(it) }

        }
        BoxBgItem(0) {

            Column {
                ItemSwitch(Modifier.fillMaxWidth(), "消息免打扰", doNotDisturb) { chatSettingViewModel.setDoNotDisturb(it) }
                // The fold switch exists only while do-not-disturb is on; hiding it does not reset
                // the fold value.
                if (doNotDisturb) {
                    ItemSwitch(Modifier.fillMaxWidth(), "折叠该群聊", fold) { chatSettingViewModel.setFold(it) }
                }
            }

        }
        BoxBgItem(2) {

            ItemTextGo(Modifier.fillMaxWidth(),
                "举报",
                "",
                { chatSettingViewModel.toReport() })
        }
    }
    @Composable
    fun ItemGroup4(){
        // Type 3 gives a standalone card with all corners rounded and no divider.
        BoxBgItem(3) {
            // Both the label and the click branch on isOwner. The click lambda reads the value
            // when tapped, so it opens the dissolve dialog for an owner and the leave dialog for
            // anyone else.
            val name = if(chatSettingViewModel.isOwner.value){"解散群聊"}else "删除并退出"
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .debounceClickable(onClick = {
                        if (chatSettingViewModel.isOwner.value) {
                            chatSettingViewModel.showGroupConfirmDialog()
                        } else {
                            chatSettingViewModel.showExitGroupDialog()
                        }
                    }), contentAlignment = Alignment.Center
            ) {
                Text(text = name, style = MaterialTheme.typography.error)
            }
        }
    }
    /**
     * The title comes from a string resource, while both container colours use the theme's
     * lightBg.
     */
    override fun getTitleText(): String = getString(com.prirolix.bis.chat.R.string.chat_setting)
    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    fun BoxBgItem(type: Int, item: @Composable () -> Unit) {
        // 根据类型处理圆角
        val shape = when (type) {
            1 -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            2 -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
            3 -> RoundedCornerShape(12.dp)
            else -> RoundedCornerShape(0.dp)
        }
        // A Box stacks its children, so the divider is drawn over the top edge of the row content
        // rather than pushing it down.
        Box(
            modifier = Modifier
                .clip(shape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.TopStart,
        ) {
            // Types 0 and 2, and any other value, draw a 0.5dp divider inset by 16dp. Types 1 and
            // 3 start a card and get no line on top.
            if (type != 3 && type != 1) {
                HorizontalDivider(modifier = Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.divE4)
            }
            item.invoke()
        }
    }

    @Composable
    fun MemberInfo(isCanEditGroupInfo:Boolean,inviteSwitch:Boolean) {
        // The grid reads this list directly, so its size decides both how many cells are filled
        // and whether the more button appears.
        val groupMemberListInfo = chatSettingViewModel.groupMemberListInfo
        //滚动状态
        val gridState = rememberLazyGridState()
        //显示最大范围
        var maxLimit = 20

        //默认只展示20项
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primaryContainer),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //群成员展示
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp,500.dp)
                    .padding(start = 16.dp, end = 16.dp, top = 20.dp),
                state = gridState,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                userScrollEnabled = false
            ) {
                // Invite is offered when the invite switch is on or the user can edit. The remove
                // button below is for editors only. These buttons take the first grid cells, so an
                // editor's members start in the third cell.
                if (inviteSwitch || isCanEditGroupInfo){
                    item{
                        GroupAddOrSubBtn {
                            //邀请
                            chatSettingViewModel.invite()
                        }
                    }
                }
                if (isCanEditGroupInfo){
                    item{
                        GroupAddOrSubBtn(R.drawable.chat_group_sub) {
                            //移除
                            chatSettingViewModel.delete()
                        }
                    }
                }
                // Shows at most maxLimit members: 35 members show the first 20, 7 show all 7, and
                // an empty list gives an empty sublist.
                items(groupMemberListInfo.subList(0, minOf(maxLimit, groupMemberListInfo.size))) {
                    GridItem(it)
                }

            }
            //是否要显示展开点击按钮
            AnimatedVisibility (groupMemberListInfo.size > maxLimit) {
                //查看更多群成员
                Row(
                    Modifier
                        .wrapContentWidth()
                        .height(48.dp)
                        .padding(top = 20.dp)
                        .debounceClickable(onClick = { chatSettingViewModel.toGroupMemberList() }),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("查看更多群成员", style = MaterialTheme.typography.secondary)
                    Image(painterResource(CommonR.drawable.common_go),
                        null,
                        Modifier.padding(start = 4.dp))
                }
            }

            // The transparent 20dp divider serves only as bottom spacing for the card.
            HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
        }
    }
    @Composable
    fun GroupAddOrSubBtn(@DrawableRes resId: Int = R.drawable.chat_group_add, click: () -> Unit) {
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .debounceClickable(onClick = { click() }), contentAlignment = Alignment.TopCenter
        ) {
            Image(painterResource(resId), "")
        }
    }
    @Composable
    fun GridItem(info: GroupChatMember) {
        //群成员展示内容
        val groupMemberName =
            if (info.groupNickname.length > 4) info.groupNickname.take(3) + "…" else info.groupNickname
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .debounceClickable(onClick = { chatSettingViewModel.toCardGroupPage(info) }),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HeadImage(
                info.avatar,
                false,
                Modifier.size(44.dp)
            )
            Text(
                groupMemberName,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            // A badge is drawn only for the owner or a manager, and the owner icon wins if both
            // checks hold.
            if (info.isOwn() || info.isManager()){
                // Keying remember on info recomputes the icon when the cell is bound to a
                // different member object. derivedStateOf re-runs only when snapshot state read
                // inside isOwn changes.
                val res by remember(info) {
                    derivedStateOf {
                        if (info.isOwn()) R.drawable.chat_group_master else R.drawable.chat_group_manager
                    }
                }
                Image(painterResource(res), "", modifier = Modifier.padding(top = 3.dp))
            }
        }
    }

    /**
     * exitSetting runs before the base class's handling, so the view model is told the screen is
     * closing first.
     */
    override fun action() {
        chatSettingViewModel.exitSetting()
        super.action()
    }

    companion object {
        /**
         * These values line up with BoxBgItem's type codes (0 none, 1 top, 2 bottom, 3 all),
         * although the calls in this class pass the literal numbers.
         */
        const val NONE = 0
        const val TOP = 1
        const val BOTTOM = 2
        const val ALL = 3
    }
}
