/*
 * Shows a group-manager settings screen in Compose, backed by a GroupManagerViewModel scoped to
 * this activity. onInitData asks the view model to load group info. Content then reads its state
 * holders and builds one LazyColumn: a join-limit section, a function section, a privacy section,
 * a mute section and one row per entry of limitTalkList, with Spacing items between sections. The
 * composables declared below draw the cards and buttons and report every user action through
 * callbacks rather than changing state themselves. PrivacyManager is the one exception: it reads
 * groupInfo from the view model directly to decide which rows to show.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.repo.response.GroupChatMember
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.ItemText2LineGo
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.groupMangerEnableBtnBg
import com.prirolix.lib.base.ui.theme.inputBg
import com.prirolix.bis.chat.R
import com.prirolix.bis.common.R as CommonR

/**
 * getViewModel returns the same instance that the by viewModels() delegate creates, so the base
 * activity and this screen work on one view model.
 */
class GroupManagerActivity : BaseComposeActivity() {
    /**
     * The viewModels() delegate scopes the instance to this activity, so its state survives
     * configuration changes and is created lazily on first access.
     */
    private val chatSettingViewModel: GroupManagerViewModel by viewModels()
    override fun getViewModel(): BaseViewModel =
        chatSettingViewModel

    /**
     * super runs first so the base class can handle the intent before group info is requested.
     * Until that load fills groupInfo, PrivacyManager treats the user as a non-owner, because a
     * null groupInfo makes the owner check false.
     */
    override fun onInitData(intent: Intent) {
        super.onInitData(intent)
        chatSettingViewModel.loadGroupInfo()
    }


    @Composable
    override fun BoxScope.Content() {
        // All sections and the muted-member rows share one lazy list, so only visible rows are
        // composed; the padding insets the whole list from the screen edges.
        LazyColumn(
            Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)
        ) {
            // These values are read through State delegates, so a change in the view model
            // rebuilds the items that use them; each section receives plain snapshot values, not
            // the State objects.
            val limitHint by chatSettingViewModel.limitHint
            val commonOpen by chatSettingViewModel.commonOpen
            val selectGroupModel by chatSettingViewModel.selectGroupModel
            val inviteOpen by chatSettingViewModel.inviteOpen
            val inviteModel by chatSettingViewModel.inviteModel
            //限制模块
            item {
                with(chatSettingViewModel) {
                    // The view model is the receiver through with, and the activity is passed
                    // explicitly; the five values describe the current join-limit settings.
                    limitSection(
                        this@GroupManagerActivity,
                        limitHint,
                        commonOpen,
                        selectGroupModel,
                        inviteOpen,
                        inviteModel
                    )
                }

            }
            // Spacing is a separate list item, so the gaps scroll with the sections.
            item { Spacing() }
            val welcomeLanguage by chatSettingViewModel.welcomeLanguage
            val openMemberSecurity by chatSettingViewModel.isOpenMemberSecurity
            val enableGroupCall by chatSettingViewModel.enableGroupCall
            //功能模块
            item {
                // with puts the view model in scope as a receiver, so functionSection can be resolved
                // against it.
                with(chatSettingViewModel) {
                    functionSection(
                        this@GroupManagerActivity,
                        welcomeLanguage,
                        openMemberSecurity,
                        enableGroupCall
                    )
                }
            }
            item { Spacing() }
            //权限模块
            item {
                // privacySection is called without the view model receiver.
                privacySection(
                    this@GroupManagerActivity
                )
            }
            item { Spacing() }
            // limitTalkList is read as a plain property, not through a delegate, and the same list
            // object feeds both the section header and the per-member rows below.
            val limitTalkList = chatSettingViewModel.limitTalkList
            //禁言模块
            item {
                with(chatSettingViewModel) {
                    // The outer BoxScope receiver of Content is passed as boxScope, because inside
                    // the lazy item only the LazyItemScope is the implicit receiver.
                    limitTalkSection(
                        limitTalkList = limitTalkList,
                        this@GroupManagerActivity,
                        boxScope = this@Content
                    )
                }
            }
            //禁言列表
            itemsIndexed(
                limitTalkList,
                key = { index, _ -> index }
            ) { index, item ->
                with(chatSettingViewModel) {
                    // Rows are keyed by their index, so after a removal every later member moves
                    // to a different key; each row also gets the whole list along with its own
                    // index and item.
                    limitTalkItem(
                        limitTalkList,
                        this@GroupManagerActivity,
                        index,
                        item
                    )
                }
            }
        }
    }

    /**
     * The container and the title bar both return lightBg, so the header and the body share one
     * background colour.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * The title comes from a string resource, so it follows the device locale, unlike the
     * hard-coded texts in the composables below.
     */
    override fun getTitleText() = getString(R.string.chat_setting_manager)


    /**
     * Draws the join-settings card: a row that opens the limit page, then two switches, each with
     * a caption and a two-option mode selector. Each selector is shown only while its switch is
     * on. Its choice arrives as "A" or "B" from GroupBtn and goes straight to the matching
     * callback, so the caller must update the state for the selection to show.
     */
    @Composable
    fun LimitGroup(
        limit: String,
        commonOpen: Boolean,
        selectGroupModel: String,//选择审核模式
        inviteOpen: Boolean,
        inviteModel: String,
        toLimitPage: () -> Unit,
        onCommonGroupChange: (Boolean) -> Unit,
        onCommonGroupSelectModel: (String) -> Unit,
        onInviteSwitchChange: (Boolean) -> Unit,
        onInviteSelectSwitchChange: (String) -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "加群设置",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer)

            ) {
                // hint shows the current limit text; the click goes through debounceClick, so
                // quick repeated taps open the limit page only once.
                ItemText2LineGo(
                    itemKey = "入群限制",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    hint = limit,
                    onClick = debounceClick { toLimitPage() }
                )
                BoxBgItem(0){
                    // The switch displays commonOpen and hands each toggle unchanged to
                    // onCommonGroupChange; it keeps no state of its own.
                    limitGroupCommonSwitch(
                        checked = commonOpen,
                        onCheckedChange = onCommonGroupChange
                    )
                }
                Text(
                    text = "开启后，当前群聊支持被搜索到",
                    modifier = Modifier.padding(16.dp, 0.dp, 0.dp, 0.dp),
                    style = MaterialTheme.typography.contactsText
                )
                // Turning the switch off only hides the selector with an animation;
                // selectGroupModel keeps its value and shows again if the switch is turned back
                // on.
                AnimatedVisibility(
                    visible = commonOpen,
                ) {

                    GroupBtn(
                        value = selectGroupModel,
                        textA = "自动通过",
                        textB = "管理员审批",
                        onValueChange = { onCommonGroupSelectModel(it) }
                    )
                }

                // A transparent 16dp divider serves only as vertical space inside the rounded
                // card.
                HorizontalDivider(
                    thickness = 16.dp,
                    color = androidx.compose.ui.graphics.Color.Transparent
                )

                BoxBgItem(0){
                    limitGroupInviteSwitch(
                        checked = inviteOpen,
                        onCheckedChange = onInviteSwitchChange
                    )
                }
                Text(
                    text = "开启后，群成员可邀请好友进群",
                    modifier = Modifier.padding(16.dp, 0.dp, 0.dp, 0.dp),
                    style = MaterialTheme.typography.contactsText
                )
                // Works like the selector for searchability, but is driven by inviteOpen and
                // inviteModel.
                AnimatedVisibility(
                    visible = inviteOpen,
                ) {
                    GroupBtn(
                        value = inviteModel,
                        textA = "自动通过",
                        textB = "管理员审批",
                        onValueChange = { onInviteSelectSwitchChange(it) }
                    )
                }

                HorizontalDivider(
                    thickness = 16.dp,
                    color = androidx.compose.ui.graphics.Color.Transparent
                )
            }
        }

    }

    /**
     * Preview with both switches off and empty model strings; even if the selectors were shown, ""
     * equals neither "A" nor "B", so no button would be highlighted.
     */
    @Preview
    @Composable
    fun TestPrev() {
        WiseWorldsTheme {
            LimitGroup(
                limit = "11111111111111111",
                commonOpen = false,
                selectGroupModel = "",
                inviteOpen = false,
                toLimitPage = {},
                onCommonGroupChange = {

                },
                onCommonGroupSelectModel = {

                }, onInviteSwitchChange = {
                },
                onInviteSelectSwitchChange = {

                },
                inviteModel = ""
            )
        }

    }

    //功能模块
    @Composable
    fun FunctionGroup(
        groupWelcomeLanguage: String,
        isOpenMemberSecurity: Boolean,
        enableGroupCall: Boolean,
        toSetWelcomeLanguage: () -> Unit,
        onOpenMemberSecurity: (Boolean) -> Unit,
        onEnableGroupCallChange: (Boolean) -> Unit
    ) {
        // Function-settings card: the welcome-message row, the member-security switch and the
        // group-call switch, in that order. Each is wrapped in BoxBgItem with its own integer
        // argument and only passes values and callbacks through.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "功能设置",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            BoxBgItem(1){
                functionGroupWelcomeItem(
                    groupWelcomeLanguage,
                    toSetWelcomeLanguage
                )
            }
            BoxBgItem(0){
                functionGroupMemberSecurityItem(
                    isOpenMemberSecurity,
                    onOpenMemberSecurity
                )
            }
            BoxBgItem(2){

                functionGroupCallItem(enableGroupCall, onEnableGroupCallChange)
            }
        }
    }

    /**
     * Preview of the function card with fixed sample text, both switches off and no-op callbacks.
     */
    @Preview
    @Composable
    fun FunctionGroupPrev() {
        WiseWorldsTheme {
            FunctionGroup(
                groupWelcomeLanguage = "入群欢迎语",
                isOpenMemberSecurity = false,
                toSetWelcomeLanguage = {},
                onOpenMemberSecurity = {

                },
                enableGroupCall = false,
                onEnableGroupCallChange = {

                }
            )
        }

    }

    @Composable
    fun PrivacyManager(
        limitChat: Boolean,
        toAddManagerListPage: () -> Unit,
        toGroupTransformPage: () -> Unit,
        toBlackList: () -> Unit,
        onLimitChatChange: (Boolean) -> Unit
    ) {
        // Permission-settings card. Which rows appear depends on groupInfo from the view model,
        // not on the parameters, while the limit-chat switch always shows.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "权限设置",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            // Adding managers and transferring the group appear only when groupInfo is loaded and
            // isOwnerGroup() returns true; null or false hides both rows.
            if (chatSettingViewModel.groupInfo.value?.isOwnerGroup() == true) {
                BoxBgItem(1){
                    privacyAddManagerItem(toAddManagerListPage)
                }

                BoxBgItem(0){
                    privacyGroupTransformItem(toGroupTransformPage)
                }

            }

            // The same owner check chooses between the owner and member blacklist rows; exactly
            // one of them is drawn, and both call toBlackList.
            if(chatSettingViewModel.groupInfo.value?.isOwnerGroup() == true){
                BoxBgItem(0){


                    privacyOwnerBlackListItem(toBlackList)
                }
            }else{
                BoxBgItem(1){


                    privacyMemberBlackListItem(toBlackList)
                }
            }
            // The chat-limit switch shows for owners and non-owners alike and forwards each toggle
            // to onLimitChatChange.
            BoxBgItem(2){


                privacyLimitChatSwitch(limitChat, onLimitChatChange)
            }

        }
    }

    /**
     * Preview of the permission card with the chat limit off and every navigation callback empty.
     */
    @Preview
    @Composable
    fun PrivacyManagerPrev() {
        WiseWorldsTheme {
            PrivacyManager(
                limitChat = false,
                toAddManagerListPage = {},
                toGroupTransformPage = {},
                toBlackList = {},
                onLimitChatChange = {

                }
            )
        }

    }


    /**
     * Two-option selector that encodes the choice as the letter "A" or "B". Selection is plain
     * string equality, so any other value, such as "", highlights neither button. A tap always
     * emits its own letter, even if it is already selected.
     */
    @Composable
    private fun GroupBtn(
        value: String,
        textA: String,
        textB: String,
        onValueChange: (String) -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have weight 1f, so they split the row evenly; the padding gives 16dp at
            // the outer edges and 4dp on each side of the centre, 8dp between them.
            ButtonCompose(

                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp, 0.dp, 4.dp, 0.dp),
                iconRes = R.drawable.chat_group_manager_switch,
                isSelected = value == "A",
                btnStr = textA,
                onClick = debounceClick { onValueChange("A") }
            )

            // Mirror of the left button, with the padding swapped so the outer edge gets 16dp.
            ButtonCompose(
                modifier = Modifier
                    .weight(1f)
                    .padding(4.dp, 0.dp, 16.dp, 0.dp),
                iconRes = R.drawable.chat_group_manager_switch,
                isSelected = value == "B",
                btnStr = textB,
                onClick = debounceClick { onValueChange("B") }
            )
        }
    }


    /**
     * Selectable pill button: when selected it draws groupMangerEnableBtnBg and shows the icon;
     * otherwise it uses inputBg and drops the icon, while the text keeps its 8dp start padding.
     */
    @Composable
    fun ButtonCompose(
        modifier: Modifier,
        iconRes: Int = CommonR.drawable.common_btn_add,
        isSelected: Boolean = false,
        btnStr: String = "",
        onClick: () -> Unit
    ) {
        // The caller's modifier comes first, so weight and side padding apply before the top
        // padding and the 52dp height. The background comes after clip so the fill follows the 6dp
        // corners, and the click is added last.
        Row(
            modifier = modifier
                .padding(top = 12.dp)
                .height(52.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(
                    if (isSelected) MaterialTheme.colorScheme.groupMangerEnableBtnBg else MaterialTheme.colorScheme.inputBg
                )
                .debounceClickable(onClick = onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isSelected) {
                Icon(
                    modifier = Modifier,
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
            }

            Text(
                text = btnStr,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }

    /**
     * 用户
     */
    @Composable
    fun UserItem(isCorp: Boolean = false, item: GroupChatMember, del2LimitTalkList: () -> Unit) {
        // A 64dp member row on primaryContainer; isCorp = true rounds only the two bottom corners
        // by 12dp, while false leaves the row square.
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .clip(if (isCorp) RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp) else RoundedCornerShape(0.dp))
                .background(MaterialTheme.colorScheme.primaryContainer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // size(30dp) and then padding(5dp) leave a 20dp image. Because debounceClickable comes
            // after that inner padding, only the inner 20dp area responds to taps, and each tap
            // runs del2LimitTalkList.
            Image(
                painter = painterResource(id = CommonR.drawable.common_ic_delete),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 11.dp)
                    .size(30.dp)
                    .padding(5.dp)
                    .debounceClickable(onClick = del2LimitTalkList)
            )

            // Shows the member's avatar from item.avatar at 44dp, with 12dp of space before the
            // name.
            HeadImage(
                path = item.avatar,
                false,
                modifier = Modifier
                    .padding(start = 7.dp, end = 12.dp)
                    .size(44.dp)
            )
            // The row displays groupNickname, not nickname, cut to one line with an ellipsis so
            // long names cannot push the row taller.
            Text(
                text = item.groupNickname,
                modifier = Modifier.padding(end = 16.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.primary
            )
        }
    }

    /**
     * Preview with a long unbroken nickname and a no-op delete action.
     */
    @Preview
    @Composable
    fun UserItemPrev() {
        WiseWorldsTheme {
            UserItem(
                isCorp = false, item = GroupChatMember(
                    nickname = "sdfadfadsadfafasdfadsfadsfasdfadfasdfsdafasdfsadf",
                ),
                del2LimitTalkList = {

                }
            )
        }

    }

    /**
     * 添加禁言人员
     */
    @Composable
    internal fun AddLimitBtn(isBottomRounded: Boolean, toLimitChatPage: () -> Unit) {
        // isBottomRounded = true rounds all four corners by 12dp; false rounds only the top
        // corners and leaves the bottom edge square.
        val shape = if (isBottomRounded) {
            RoundedCornerShape(12.dp)
        } else {
            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
        }
        // The whole 48dp row is the tap target and calls toLimitChatPage through
        // debounceClickable.
        Row(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .clip(shape)
                .background(MaterialTheme.colorScheme.primaryContainer)
                .debounceClickable(onClick = toLimitChatPage)
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.chat_language_add),
                contentDescription = "",
                modifier = Modifier.padding(start = 16.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "添加禁言的群成员", modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
