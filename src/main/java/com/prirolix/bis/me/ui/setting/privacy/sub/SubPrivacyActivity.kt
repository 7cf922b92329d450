/*
 * Builds a settings screen of six on/off switches in two groups: one for how others can find me
 * (phone number, 智言ID) and one for how they can add me (search, QR code, card, group chat). The
 * activity asks subViewModel to load its configuration once in onCreate. Content then reads six
 * status holders from the view model and passes their current values to Item1. Each switch shows
 * the Boolean it is given and reports a toggle to its matching setter on subViewModel.
 */
package com.prirolix.bis.me.ui.setting.privacy.sub

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.lightBg

/**
 * 允许加我的方式
 **/
class SubPrivacyActivity : BaseComposeActivity() {
    /**
     * viewModels() scopes this to the activity, so the same instance survives configuration
     * changes such as rotation. getViewModel returns this same instance.
     */
    private val subViewModel: SubPrivacyViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getTitleText(): String {
        return "允许加我的方式"
    }

    /**
     * Gives the base class the same instance that Content and the switch callbacks use, so both
     * refer to one view model.
     */
    override fun getViewModel(): BaseViewModel = subViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so the base class is set up first. onCreate runs again
        // whenever the activity is recreated, so loadConfig is called again each time even though
        // the view model instance is kept.
        subViewModel.loadConfig()
    }

    @Composable
    override fun BoxScope.Content() {
        // The six holders are fetched on each composition of Content. Their .value is read only
        // further down, at the call to Item1.
        val isOpenPhoneSearchStatus = subViewModel.isOpenPhoneSearchStatus()
        val isOpenCornetSearchStatus = subViewModel.isOpenCornetSearchStatus()
        val isOpenSearchAddStatus = subViewModel.isOpenSearchAddStatus()
        val isOpenQrcodeAddStatus = subViewModel.isOpenQrcodeAddStatus()
        val isOpenGroupAddStatus = subViewModel.isOpenGroupAddStatus()
        val isOpenCardAddStatus = subViewModel.isOpenCardAddStatus()

        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            // weight(1f, false) lets this column take up to the height left in the outer Column
            // without being forced to fill it, so short content stays at the top.
            Column(
                modifier = Modifier
                    .padding(top = 0.dp, start = 12.dp, end = 12.dp, bottom = 12.dp)
                    .weight(1f, false),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Item1 takes the card flag before the group flag, the reverse of the order the
                // holders are declared above. These positional arguments must keep card before
                // group, or the two switches would swap values.
                Item1(isOpenPhoneSearchStatus.value,
                    isOpenCornetSearchStatus.value, isOpenSearchAddStatus.value,
                    isOpenQrcodeAddStatus.value, isOpenCardAddStatus.value, isOpenGroupAddStatus.value
                )
            }
        }
    }

    /**
     * Takes plain Booleans and holds no state of its own. Each switch's callback goes to that
     * switch's own setter on subViewModel.
     */
    @Composable
    fun Item1(
        isOpenPhoneSearchStatus: Boolean,
        isOpenCornetSearchStatus: Boolean,
        isOpenSearchAddStatus: Boolean, isOpenQrcodeAddStatus: Boolean,
        isOpenCardAddStatus: Boolean, isOpenGroupAddStatus: Boolean

    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This transparent 8dp divider acts only as vertical space before the first section
            // header.
            HorizontalDivider(
                thickness = 8.dp,
                color = Color.Transparent
            )
            Text(
                text = "可通过以下方式找到我",
                modifier = Modifier.padding(start = 16.dp, end = 0.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            // In each group the first row uses type 1, middle rows use type 0 and the last row
            // uses type 2. Adding or reordering rows should keep that pattern.
            BoxBgItem(type = 1) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "手机号",
                    isOpen = isOpenPhoneSearchStatus,
                    onOpenValueChange = { subViewModel.setPhoneSearchStatus(it) })
            }
            BoxBgItem(type = 2) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "智言ID",
                    isOpen = isOpenCornetSearchStatus,
                    onOpenValueChange = { subViewModel.setCornetSearchStatus(it) })
            }
            HorizontalDivider(
                thickness = 8.dp,
                color = Color.Transparent
            )
            Text(
                text = "可通过以下方式添加我",
                modifier = Modifier.padding(start = 16.dp, end = 0.dp, top = 12.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            BoxBgItem(type = 1) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "搜索",
                    isOpen = isOpenSearchAddStatus,
                    onOpenValueChange = { subViewModel.setSearchAddStatus(it) })
            }
            // The QR code and card rows sit in the middle of the second group, so both use type 0.
            BoxBgItem(type = 0) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "二维码",
                    isOpen = isOpenQrcodeAddStatus,
                    onOpenValueChange = { subViewModel.setQrcodeAddStatus(it) })
            }
            BoxBgItem(type = 0) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "名片",
                    isOpen = isOpenCardAddStatus,
                    onOpenValueChange = { subViewModel.setCardAddStatus(it) })
            }
            // Group chat is the last row of the second group, so it uses type 2 like the 智言ID row
            // above.
            BoxBgItem(type = 2) {
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "群聊",
                    isOpen = isOpenGroupAddStatus,
                    onOpenValueChange = { subViewModel.setGroupAddStatus(it) })
            }
        }

    }
}
