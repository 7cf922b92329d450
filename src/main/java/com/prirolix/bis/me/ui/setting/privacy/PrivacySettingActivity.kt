/*
 * Builds a privacy settings screen in Jetpack Compose on top of BaseComposeActivity. onCreate asks
 * the view model to load the saved configuration. Content then reads four status holders from that
 * view model and passes their current values down to Item1. Each switch hands its new value back
 * to a view model setter, and each navigation row calls a view model method, so the screen's state
 * lives in the view model and changes go through it. Item2 adds a second section that holds only
 * navigation rows.
 */
package com.prirolix.bis.me.ui.setting.privacy

import android.os.Bundle
import androidx.compose.foundation.layout.BoxScope
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.lightBg

class PrivacySettingActivity : BaseComposeActivity() {
    /**
     * Scoped to this activity by viewModels, so the instance and its loaded statuses survive
     * configuration changes.
     */
    private val viewModel by viewModels<PrivacySettingViewModel>()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    /**
     * Returns the same instance the screen reads and writes, so the base class works with the
     * state this screen shows.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the loading starts once the base activity is set up; the
        // switches show whatever values the holders contain until it completes.
        viewModel.loadConfig()
    }

    @Composable
    override fun BoxScope.Content() {
        // The holders are unwrapped with .value only when passed to Item1, so Item1 receives plain
        // Booleans and never reads the view model's state directly.
        val isOpenValidStatus = viewModel.isOpenValidStatus
        val isOpenJoinGroupStatus = viewModel.isOpenJoinGroupStatus
        val isAudioStatus = viewModel.audioStatus
        val isMessStatus = viewModel.isMessStatus


        Column {
            // weight with fill set to false lets this column take at most the remaining height
            // without stretching to fill it when its content is shorter.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f, false)
            ) {
                // The argument order matters, because each Boolean feeds a different switch: valid
                // status drives the friend-verification switch, join-group status drives the
                // group-join switch, audio status drives the call switch, and mess status drives
                // the message switch.
                Item1(
                    isOpenVaridStatus = isOpenValidStatus.value,
                    isOpenJoinGroupStatus = isOpenJoinGroupStatus.value,
                    isAudioStatus = isAudioStatus.value,
                    isMessStatus = isMessStatus.value
                )
                HorizontalDivider(
                    thickness = 8.dp,
                    color = Color.Transparent
                )
                Item2()
            }
        }
    }


    /**
     * Draws the stranger and friend permission groups as spaced sections. The transparent 8 dp
     * dividers act as vertical gaps rather than visible lines.
     */
    @Composable
    fun Item1(
        isOpenVaridStatus: Boolean,
        isOpenJoinGroupStatus: Boolean,
        isAudioStatus: Boolean,
        isMessStatus: Boolean
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            HorizontalDivider(
                thickness = 8.dp,
                color = Color.Transparent
            )
            Text(
                "陌生人消息",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )

            // In every group, the first row uses type 1, the middle rows use type 0 and the last
            // row uses type 2.
            BoxBgItem(
                type = 1
            ) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "接受陌生人消息会话",
                    isOpen = isMessStatus,
                    onOpenValueChange = {
                        viewModel.setMessStatus(it)
                    }
                )
            }
            BoxBgItem(
                type = 2
            ) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "接受陌生人音视频通话",
                    isOpen = isAudioStatus,
                    onOpenValueChange = {
                        viewModel.setAudioStatus(it)
                    }
                )
            }

            HorizontalDivider(
                thickness = 8.dp,
                color = Color.Transparent
            )
            Text(
                "好友权限",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )


            BoxBgItem(
                type = 1
            ) {
                // Shows isOpenVaridStatus and reports each toggle to setOpenVaridStatus; the
                // switch reflects a change only once that state is updated and passed back down.
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "加我为好友时需要验证",
                    isOpen = isOpenVaridStatus,
                    onOpenValueChange = {
                        viewModel.setOpenVaridStatus(it)
                    }
                )
            }


            // This row and the blacklist row below use type 0 because they sit between the first
            // and last rows of the friend group.
            BoxBgItem(
                type = 0
            ) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "允许加我的方式",
                    onClick = {
                        viewModel.openSubPage()
                    }
                )
            }

            BoxBgItem(
                type = 0
            ) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "已拉黑用户",
                    onClick = {
                        viewModel.toBlackListPage()
                    }
                )
            }

            // The group-join switch closes the friend permission section, so it uses type 2 even
            // though it is a switch and not a navigation row.
            BoxBgItem(
                type = 2
            ) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "群聊入群验证",
                    isOpen = isOpenJoinGroupStatus,
                    onOpenValueChange = {
                        viewModel.setOpenJoinGroupStatus(it)
                    }
                )
            }
        }
    }

    /**
     * Takes no parameters because its rows hold no state and only trigger view model navigation
     * methods.
     */
    @Composable
    fun Item2() {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            HorizontalDivider(
                thickness = 8.dp,
                color = Color.Transparent
            )
            Text(
                "好友动态权限",
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            BoxBgItem(
                type = 1
            ) {
                // The first row of this two-row group uses type 1 and the second uses type 2,
                // matching the pattern in Item1.
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "不让TA看",
                    onClick = {
                        viewModel.dotHeSeePage()
                    }
                )
            }
            BoxBgItem(
                type = 2
            ) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "不看TA",
                    onClick = {
                        viewModel.dotLookAtHim()
                    }
                )
            }
        }
    }

    /**
     * The base class shows this text as the screen title, on the lightBg title container color
     * returned above.
     */
    override fun getTitleText(): String = "隐私与限制"
}
