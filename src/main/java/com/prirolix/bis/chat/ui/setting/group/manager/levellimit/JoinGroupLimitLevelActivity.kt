/*
 * Shows a settings screen where a group's minimum user level for new members can be switched on
 * and set. The activity's two public fields carry the starting limit and group id, and onInitData
 * hands them to the view model. From then on the screen draws only from view model state: the
 * switch, the level text, the dialog's visibility and the dialog's text. Each user action
 * (toggling, tapping the level row, typing, confirming, dismissing) goes to the view model, which
 * updates that state.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.levellimit

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.InputTextValueDialog
import com.prirolix.bis.common.ui.ItemSubTextGo
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg

class JoinGroupLimitLevelActivity : BaseComposeActivity() {
    /**
     * Created through viewModels(), so it is scoped to this activity, and getViewModel returns
     * this same instance to the base class.
     */
    private val groupViewModel: JoinGroupLimitViewModel by viewModels()

    //原始等级限制
    @JvmField
    var originLimitLevel = 0

    //群id
    @JvmField
    var groupId: String = ""

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        // Each holder is read through .value inside the layout below, so the switch, level row and
        // dialog all show the view model's current values.
        val limitLevelSwitch = groupViewModel.isOpenLimitLevel
        val showLimitDialog = groupViewModel.showLimitDialog
        val limitLevel = groupViewModel.level
        val limitTextLevel = groupViewModel.levelDialogText

        // The dialog is declared after the content in the same box, so when it opens it is drawn
        // on top of the settings card.
        Box(contentAlignment = Alignment.TopStart) {
            ContentJoin(
                levelLimitSwitch = limitLevelSwitch.value,
                level = limitLevel.value
            )
            InputTextValueDialog(
                title = stringResource(R.string.chat_group_dialog_limit_title),
                defaultValue = limitTextLevel.value,
                hintLabel = stringResource(R.string.chat_group_dialog_input_tips),
                confrimText = stringResource(R.string.chat_confrim),
                openDialog = showLimitDialog.value,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                onDismissRequest = { groupViewModel.dismissLimitDialog() },
                onTextChange = { groupViewModel.setNewLevel(it) },
                onConfirmation = { groupViewModel.confirmSetLevel() })
        }
    }

    @Composable
    private fun ContentJoin(levelLimitSwitch: Boolean, level: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(12.dp)),
            Arrangement.Top,
            Alignment.CenterHorizontally
        ) {
            ItemSwitch(
                Modifier.fillMaxWidth(),
                "用户等级限制",
                isOpen = levelLimitSwitch,
                onOpenValueChange = { groupViewModel.levelLimitSwitch(it) }
            )
            Text(
                "开启后，新成员用户等级至少达到以下级别",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, bottom = 16.dp),
                style = MaterialTheme.typography.contactsText
            )
            // The divider and the level row appear only while the switch is on, and they animate
            // in and out when it changes.
            AnimatedVisibility(levelLimitSwitch) {
                HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.divE4)
                ItemSubTextGo(
                    Modifier.fillMaxWidth(),
                    "等级要求",
                    level,
                    onClick = { groupViewModel.showLimitDialog() }
                )
            }
        }
    }

    override fun onInitData(intent: Intent) {
        // The base setup runs first, then the stored limit and the group id go to the view model.
        super.onInitData(intent)
        groupViewModel.setLimitLevel(originLimitLevel)
        groupViewModel.setGroupId(groupId)
    }

    override fun getTitleText(): String {
        return getString(R.string.chat_group_limit_level)
    }

    override fun getViewModel(): BaseViewModel {
        return groupViewModel
    }

    @Composable
    fun Test() {
        WiseWorldsTheme {
            ContentJoin(levelLimitSwitch = true, level = "1111111111")
        }
    }
}
