/*
 * Lays out the SMS login screen as stateless Compose UI. Every value comes from one
 * PhoneLoginData, and every user action leaves through a callback, so the caller owns all state.
 * The phone field asks for the phone keyboard and the code field for the number keyboard, and the
 * code field's button text follows countDown. Below the login button, two debounced texts lead to
 * the other ways of logging in.
 */
package com.prirolix.app.login.ui.phone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.prirolix.app.login.R
import com.prirolix.app.login.compose.InputTextCheckNumber
import com.prirolix.app.login.compose.InputTextPhone
import com.prirolix.app.login.compose.PrivateCompose
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.lightClickText

@Composable
fun TopBar() = ComposableSingletonsInputPhoneComposeKt.topBar()

/** The SMS login form: phone, code with its get-code text, agreement, login, other ways in. */
@Composable
fun Content(
    padding: PaddingValues,
    loginData: PhoneLoginData,
    onPhoneChange: (String) -> Unit,
    onChangeCheckNumber: (String) -> Unit,
    onClickGetCode: () -> Unit,
    onSelectPrivacy: (Boolean) -> Unit,
    onClickLogin: () -> Unit,
) {
    // The caller's padding is applied first, then a fixed inset inside it: 36 dp at the sides and
    // 48 dp at top and bottom.
    Column(Modifier.padding(padding).padding(horizontal = 36.dp, vertical = 48.dp)) {
        InputTextPhone(
            loginData.phone, onPhoneChange, stringResource(R.string.login_input_phone_hint),
            KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        Spacer(Modifier.height(12.dp))
        // While countDown is above 0, the button text is the seconds left, so 12 gives "12s", and
        // the flag passed after it is true. At 0 the get-code string shows and the flag is false.
        InputTextCheckNumber(
            loginData.code, onChangeCheckNumber, stringResource(R.string.login_input_check_number_hint),
            if (loginData.countDown > 0) "${loginData.countDown}s" else stringResource(R.string.login_get_check_code),
            loginData.countDown > 0, onClickGetCode, KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        PrivateCompose(loginData.isCheck, onSelectPrivacy)
        // The button calls onClickLogin without checking the form, so any check is left to the
        // callback.
        TextButton(
            text = stringResource(R.string.login_btn),
            modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
            onClick = onClickLogin
        )
        Row(Modifier.fillMaxWidth().padding(top = 24.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            Text(stringResource(R.string.login_password), style = MaterialTheme.typography.lightClickText,
                modifier = Modifier.debounceClickable(onClick = NavigateToLoginPassword))
            Text(stringResource(R.string.login_id), style = MaterialTheme.typography.lightClickText,
                modifier = Modifier.debounceClickable(onClick = NavigateToLoginId))
        }
    }
}
