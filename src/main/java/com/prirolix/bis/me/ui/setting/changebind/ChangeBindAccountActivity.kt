/*
 * Shows a form for rebinding the account to a new phone number with a verification code. On
 * creation the activity hands the nullable ticket to the view model, which loads the user. Content
 * then reads phone, code and countdown state from the view model and passes it to
 * VerificationAccountCompose. Text edits and code requests flow back through view-model callbacks,
 * and the bind button calls the view model directly.
 */
package com.prirolix.bis.me.ui.setting.changebind

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.app.login.compose.InputTextCheckNumber
import com.prirolix.app.login.compose.InputTextPhone
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.me.R
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

class ChangeBindAccountActivity : BaseComposeActivity() {

    /**
     * Activity-scoped view model that owns all form state; getViewModel returns this same instance
     * to the base class.
     */
    private val changeBindViewModel: ChangeBindViewModel by viewModels()

    @JvmField
    var ticket: String? = null

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.primaryContainer
    }
    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.primaryContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a recreated activity loads the user again.
        changeBindViewModel.loadUser(ticket ?: "")
    }

    @Composable
    override fun BoxScope.Content() {

        // Delegated reads of the view model's Compose state, so Content recomposes whenever any of
        // these values changes.
        val phone by changeBindViewModel.phone
        val checkNumber by changeBindViewModel.checkNumber
        val countDownTime by changeBindViewModel.countDownTime
        val showCountDown by changeBindViewModel.isShowCountDown
        val phoneNumberHint = changeBindViewModel.phoneNumberHint

        VerificationAccountCompose(
            phone,
            checkNumber,
            phoneNumberHint,
            countDownTime,
            showCountDown,
            checkNumber.length == 6 && phone.length == 11,
            changeBindViewModel::updatePhone,
            changeBindViewModel::updateCheckNumber,
            { changeBindViewModel.getCode() }
        )
    }

    override fun getViewModel(): BaseViewModel {
        return changeBindViewModel
    }

    /**
     * Takes values and callbacks as parameters, but the bind button calls changeBindViewModel
     * directly rather than through a parameter.
     */
    @Composable
    fun VerificationAccountCompose(
        phone: String,
        checkNumber: String,
        tips: String,
        times: String,
        isShowCountDown: Boolean,
        isEnable: Boolean = false,
        onPhoneNumberChange: (String) -> Unit,
        onCheckNumberChange: (String) -> Unit,
        getCode: () -> Unit,
    ) {

        Column(
            Modifier
                .padding(start = 36.dp, top = 40.dp, end = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            InputTextPhone(
                text = phone, setText = onPhoneNumberChange, tips = "请输入手机号码",
                inputType = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // A transparent 12dp divider, used only as vertical spacing between the two inputs.
            HorizontalDivider(thickness = 12.dp, color = Color.Transparent)
            // The countdown text and its visibility flag are passed positionally; the input
            // component triggers getCode.
            InputTextCheckNumber(
                text = checkNumber, setText = onCheckNumberChange, tips = tips, times, isShowCountDown,
                getCode
            )

            TextButton(
                text = "立即绑定",
                modifier = Modifier
                    .padding(top = 108.dp)
                    .fillMaxWidth(),
                enabled = isEnable,
                onClick = {
                    changeBindViewModel.toChangBindPage()
                }
            )
        }
    }

    @Composable
    fun VerificationAccountComposePrev() {
        // Renders the form with fixed empty inputs, a disabled button and no-op callbacks.
        WiseWorldsTheme() {
            Box(Modifier.background(Color.White)) {
                VerificationAccountCompose(
                    "",
                    "",
                    "请输入验证码",
                    "获取验证码",
                    false,
                    false,
                    {},
                    {},
                    {}
                )
            }
        }
    }

    override fun getTitleText(): String {
        // Title text comes from a string resource.
        return getString(R.string.me_account_change_bind)
    }
}
