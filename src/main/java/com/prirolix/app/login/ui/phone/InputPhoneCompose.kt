/*
 * Composes the phone login screen from a full-size cropped background image, a transparent
 * Scaffold with a top bar whose content gets the login data and input callbacks, and a privacy
 * dialog shown by isShow. All three sit in one Box, so the dialog is emitted last and layers above
 * the form.
 */
package com.prirolix.app.login.ui.phone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.prirolix.app.login.R
import com.prirolix.app.login.compose.PrivacyDialog
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

@Composable
fun InputPhoneLogin(
    loginData: PhoneLoginData,
    isShow: Boolean,
    onPhoneChange: (String) -> Unit,
    onChangeCheckNumber: (String) -> Unit,
    onClickGetCode: () -> Unit,
    onSelectPrivacy: (Boolean) -> Unit,
    onClickLogin: () -> Unit,
    onClickDisagree: () -> Unit,
    onClickAgree: () -> Unit,
) {

    WiseWorldsTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            Image(
                painter = painterResource(id = R.drawable.login_bg_boot),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // The transparent container keeps the background image visible, and the Scaffold's
            // padding values are handed to Content.
            Scaffold(topBar = { TopBar() }, containerColor = Color.Transparent) {
                Content(it, loginData, onPhoneChange, onChangeCheckNumber, onClickGetCode, onSelectPrivacy,onClickLogin)
            }

            PrivacyDialog(isShow, onClickDisagree, onClickAgree)
        }
    }
}
