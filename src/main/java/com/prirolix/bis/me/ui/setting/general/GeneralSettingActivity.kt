/*
 * Builds a general-settings screen with Compose. onCreate asks the view model to load its
 * configuration. Content then reads three state holders from that view model and passes their
 * current values into Item1, which stacks six rows, each wrapped in a BoxBgItem. Every row hands
 * the activity itself to its click handler or item builder.
 */
package com.prirolix.bis.me.ui.setting.general

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.utils.CacheDataManager

class GeneralSettingActivity : BaseComposeActivity() {

    /**
     * viewModels() creates the instance lazily and scopes it to this activity, so it outlives
     * configuration changes.
     */
    private val generalViewModel: GeneralSettingViewModel by viewModels()
    val focusRequester = FocusRequester()


    @Composable
    override fun getContainerColor(): Color =
        MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color =
        MaterialTheme.colorScheme.lightBg

    /**
     * Hands the base class the same instance this activity uses, so both share one view model.
     */
    override fun getViewModel(): GeneralSettingViewModel = generalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after rotation, even though the view model
        // instance is kept.
        generalViewModel.loadConfig()
    }

    @Composable
    override fun BoxScope.Content() {

        // The holders are read here and unwrapped with .value only at the Item1 call, so Item1
        // receives plain Booleans.
        val openInputStatus = generalViewModel.isOpenInputStatus
        val phraseSwitch = generalViewModel.isPhraseSwitch
        val autoReplay = generalViewModel.isAutoReplay
        Column() {
            // weight(1F, false) lets this column take up to the remaining height without being
            // forced to fill it.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                    .weight(1F, false)
            ) {
                // Arguments are positional: openInputStatus feeds the receiveStatus parameter.
                Item1(autoReplay.value, openInputStatus.value, phraseSwitch.value)
            }
        }
    }


    @Composable
    fun Item1(
        autoReplay: Boolean,
        receiveStatus: Boolean,
        phraseSwitch: Boolean
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // type is 1 for the first row, 2 for the last and 0 for those between.
            BoxBgItem(
                type = 1,
            ) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "清空所有聊天记录",
                    onClick = { clearHistoryClick(this@GeneralSettingActivity) }
                )
            }

            BoxBgItem(
                type = 0,
            ) {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "字体大小",
                    onClick = { fontSizeClick(this@GeneralSettingActivity) }
                )
            }

            BoxBgItem(
                type = 0,
            ) {
                phraseSwitchItem(phraseSwitch, this@GeneralSettingActivity)
            }

            BoxBgItem(
                type = 0,
            ) {
                receiveStatusItem(receiveStatus, this@GeneralSettingActivity)
            }

            BoxBgItem(
                type = 0,
            ) {
                autoReplayItem(autoReplay, this@GeneralSettingActivity)

            }
            BoxBgItem(
                type = 2,
            ) {
                // The cache size hint is computed during composition, so it is read again each
                // time Item1 recomposes.
                ItemTextGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "清除缓存",
                    hint = CacheDataManager.getTotalCacheSize(this@GeneralSettingActivity),
                    onClick = { clearCacheClick(this@GeneralSettingActivity) }
                )
            }
        }
    }

    /**
     * Text the base class shows as the screen title.
     */
    override fun getTitleText(): String {
        return "通用"
    }
}
