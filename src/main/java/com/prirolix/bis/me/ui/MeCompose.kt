/*
 * Shows the profile screen. It gets a UserViewModel, reads its observable state into local values,
 * starts a one-time user load, and passes those values and the navigation callbacks to
 * ProfileScreen and MeItems. Any change to the model's state recomposes the screen and refreshes
 * the header.
 */
package com.prirolix.bis.me.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirolix.bis.me.compose.MeItems
import com.prirolix.bis.me.compose.ProfileScreen
import com.prirolix.lib.base.extension.router

@Composable
fun MeCompose() {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the model and
    // its loaded user survive recomposition.
    val model = viewModel<UserViewModel>()
    val user by model.user
    // remember keeps the same State object across recompositions, and reading it through by still
    // subscribes the screen to value changes.
    val nextLevelExp by remember { model.nextLevelExp }
    val nextLevel by remember { model.nextLevel }
    val levelProgress by remember { model.levelProgress }
    val isSetPasswd by remember { model.isSetPasswd }
    val isClose by model.isClose
    // With a constant key, the load starts once on entering composition and is never relaunched on
    // recomposition.
    LaunchedEffect(null) {
        model.loadingUser()
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, this surface paints the background under the Column, which Box stacks on
        // top.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color(0xFFF0F3F8)
        ) {
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on user, so the lambda is rebuilt with the latest fields. While user is null,
            // every extra is passed as null.
            val onQrCode: () -> Unit = remember(user) {
                {
                    router().build("/me/MeQrCodeActivity")
                        .withString("wtId", user?.wtId)
                        .withString("name", user?.nickname)
                        .withString("qrCode", user?.qrcode)
                        .withString("avatar", user?.avatar)
                        .navigation()
                }
            }
            // Until the user loads, text fields fall back to empty strings and vip falls back to
            // 0.
            ProfileScreen(
                id = user?.wtId ?: "",
                name = user?.nickname ?: "",
                avatar = user?.avatar ?: "",
                level = nextLevel,
                vip = user?.vipLevel ?: 0,
                nextLevelCount = nextLevelExp,
                progress = levelProgress,
                toEditPage = { model.toEditPage() },
                settingCallback = { model.toEditPage() },
                qrCodeCallback = onQrCode,
                toLevelPage = { model.toLevelPage() },
                unLockPage = { model.toVipCenterPage() },
            )
            Spacer(modifier = Modifier.height(10.dp))
            MeItems(
                feedBack = { model.toFeedback() },
                helpCallBack = { model.toAboutPage() },
                toSetting = { model.toSettingPage() }
            )
        }
    }
}
