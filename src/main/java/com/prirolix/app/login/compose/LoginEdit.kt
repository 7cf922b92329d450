/*
 * Provides the phone field, the masked password field and the login button of the password login
 * screen, each pushed down by its own top padding.
 */
package com.prirolix.app.login.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.prirolix.app.login.R
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton

// The password login screen places these three in a Box, each at its own height.

@Composable
fun PhoneEdit(phone: String, onChange: (String) -> Unit) {
    // Sits 150 dp from the top, and the password field starts 80 dp lower. KeyboardType.Phone asks
    // for a dial pad but does not filter what is typed.
    InputText(
        value = phone,
        onValueChange = onChange,
        hint = stringResource(R.string.login_input_phone_hint),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        modifier = Modifier.padding(top = 150.dp)
    )
}

@Composable
fun EncryptedEdit(password: String, onEncryptedEdit: (String) -> Unit) {
    // PasswordVisualTransformation only masks the text on screen; onEncryptedEdit still receives
    // the plain typed value.
    InputText(
        value = password,
        onValueChange = onEncryptedEdit,
        hint = stringResource(R.string.login_input_password_hint),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.padding(top = 230.dp)
    )
}

@Composable
fun LoginButton(isEnable: Boolean, onClick: () -> Unit) {
    // Sits at 380 dp, 150 dp below the top of the password field. While isEnable is false, the
    // button ignores taps.
    TextButton(
        text = stringResource(R.string.login_btn),
        modifier = Modifier.padding(top = 380.dp).fillMaxWidth(),
        enabled = isEnable,
        onClick = onClick
    )
}
