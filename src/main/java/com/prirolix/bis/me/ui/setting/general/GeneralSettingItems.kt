/*
 * General settings rows and the handlers behind them. Rows built from activity-bound objects are
 * invoked at once. Each update function sends a single UserConfigReq field, with 0 for on and 1
 * for off. It then calls loadConfig, so the page shows the config as read back from the server.
 */
package com.prirolix.bis.me.ui.setting.general

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.req.UserConfigReq

/** The rows of the general settings, with the handlers beside them. */
internal fun clearHistoryClick(activity: GeneralSettingActivity) = ClearHistoryAction(activity)()

internal fun fontSizeClick(activity: GeneralSettingActivity) = OpenFontSizeAction(activity)()

@Composable
internal fun phraseSwitchItem(phraseSwitch: Boolean, activity: GeneralSettingActivity) = PhraseSwitchItem(phraseSwitch, activity)()

@Composable
internal fun receiveStatusItem(receiveStatus: Boolean, activity: GeneralSettingActivity) = ReceiveStatusItem(receiveStatus, activity)()

/** The auto-reply switch, and while it is on, the reply text (at most 100 characters) and its save. */
@Composable
internal fun autoReplayItem(autoReplay: Boolean, activity: GeneralSettingActivity) = Column {
    // The switch, the input and the save button all take handler objects built from the activity.
    ItemSwitch(Modifier.fillMaxWidth(), "自动回复", autoReplay, AutoReplaySwitchListener(activity))
    // The input and its save button exist only while the switch is on; turning the switch off
    // removes them.
    if (autoReplay) {
        InputText(activity.getViewModel().autoReplayText, AutoReplayTextListener(activity), hint = "请输入自动回复内容",
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
        TextButton(SaveAutoReplayTextAction(activity), Modifier.padding(start = 8.dp)) { Text("保存") }
    }
}

/**
 * The view model receives the activity and uses it to clear the cache.
 */
internal fun clearCacheClick(activity: GeneralSettingActivity) = activity.getViewModel().clearAllCache(activity)

/** A setting's status: 0 is on, 1 is off. */
private fun status(isOpen: Boolean) = if (isOpen) 0 else 1

/** Saves a changed setting, then reads all of them back into the page. */
private suspend fun save(req: UserConfigReq, viewModel: GeneralSettingViewModel) {
    // A failed call throws here, so loadConfig is skipped and the exception reaches the caller.
    MeRepo.setConfigUser(req)
    viewModel.loadConfig()
}

/**
 * true sends phraseSwitch 0; false sends 1.
 */
internal suspend fun updatePhraseSwitch(isOpen: Boolean, viewModel: GeneralSettingViewModel) =
    save(UserConfigReq(phraseSwitch = status(isOpen)), viewModel)

internal suspend fun updateReceiveStatus(isOpen: Boolean, viewModel: GeneralSettingViewModel) =
    save(UserConfigReq(inputStatus = status(isOpen)), viewModel)

internal suspend fun updateAutoReply(isOpen: Boolean, viewModel: GeneralSettingViewModel) =
    save(UserConfigReq(autoReplyStatus = status(isOpen)), viewModel)
