/*
 * Android Compose screen for security settings that shows three tappable rows: phone number,
 * change password and real-name verification. Each row's click is handed to
 * SecuritySettingViewModel, which also supplies the phone text and whether the ID row counts as
 * verified. The view model reloads user data on every resume, and the same instance is returned to
 * the base activity through getViewModel.
 */
package com.prirolix.bis.me.ui.setting.security

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.bis.me.R
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.lightBg

/**
 * @Description:    安全设置
 */
class SecuritySettingActivity: BaseComposeActivity() {

    /**
     * Scoped to this activity by the viewModels delegate, so it is created on first access and
     * kept across configuration changes.
     */
    private val securityViewModel by viewModels<SecuritySettingViewModel>()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * Returns the same instance the content reads from, so the base class and this screen share
     * one view model.
     */
    override fun getViewModel(): BaseViewModel {
        return securityViewModel
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so user data is read again whenever the
        // screen returns to the foreground, such as after leaving a page opened by one of the
        // rows.
        securityViewModel.loadUser()
    }

    @Composable
    override fun BoxScope.Content() {
        val phone = securityViewModel.phone

        Column(
            modifier = Modifier
                .padding(12.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the current string is passed down, so Item1 receives the plain value rather
            // than the phone holder.
            Item1(phone = phone.value)
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.me_setting_security)
    }

    @Composable
    fun Item1(phone: String) {
        // Clipping the column to 12dp rounded corners makes the three rows read as one card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            BoxBgItem(1){
                // The phone row shows the number as its hint; tapping it calls toVerificationPage.
                ItemTextGo(
                    Modifier.fillMaxWidth(),
                    itemKey = "手机号",
                    hint = phone,
                ){
                    securityViewModel.toVerificationPage()
                }
            }

            BoxBgItem(0) {
                ItemGo(
                    Modifier.fillMaxWidth(),
                    itemKey = "修改密码",
                ){
                    securityViewModel.toModifyUserPassword()
                }
            }

            BoxBgItem(2) {
                ItemTextGo(
                    Modifier.fillMaxWidth(),
                    itemKey = "实名认证",
                    hint = if(!securityViewModel.isEnableEditId()){ "已认证" }else{ "" }
                ){
                    securityViewModel.toBindId()
                }
            }

        }

    }

}
