/*
 * Draws a user's profile card: avatar, name, an ID line, then a QR code built from qrInfo with a
 * logo tile laid over its centre. UserInfoDialogCompose shows that card in a themed dialog only
 * while isDialogVisible is true, taking avatar, qrcode, nickname and wtId from a UserInfo.
 * Dismissing the dialog calls onClickDisagree. ShowUserQRDialog draws the card from fixed literal
 * values.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.prirolix.api.account.UserInfo
import com.prirolix.bis.common.R
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.contactsUserCardName
import com.prirolix.lib.base.ui.theme.inputHint

@Composable
fun UserQRDialog(avatar: String, qrInfo: String, userName: String, wtId: String, modifier: Modifier = Modifier) {
    // The clip comes before background, so the onSecondary fill takes the 13dp rounded corners.
    Box(modifier = modifier.fillMaxWidth()
        .clip(RoundedCornerShape(13.dp))
        .background(MaterialTheme.colorScheme.onSecondary), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // 头像
            HeadImage(avatar, false, modifier = Modifier.padding(top = 30.dp).size(80.dp).shadow(1.5.dp, CircleShape, false)
                .border(1.5.dp,Color.White, CircleShape).background(Color.Transparent))
            Text(userName, modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.contactsUserCardName)
            // The common_id string resource is formatted with wtId as its argument.
            Text(text = stringResource(R.string.common_id, wtId), modifier = Modifier.padding(top = 7.dp),
                style = MaterialTheme.typography.inputHint.copy(fontSize = 12.sp))
            // The Spacer has no size of its own, so its bottom padding alone makes a 31dp gap
            // above the QR code.
            Spacer(Modifier.padding(bottom = 31.dp))
            // The QR side is passed to QRCodeGenerator as the plain Int 180.
            QR(180, qrInfo)
            Spacer(Modifier.padding(bottom = 39.dp))
        }
    }
}
@Composable
private fun QR(size: Int, info: String) {

    // Box stacks its children in order, so the logo tile is drawn after the QR code and sits
    // centred on top of it. The outer clip rounds the code's corners by 11dp.
    Box(modifier = Modifier.clip(RoundedCornerShape(11.dp)), contentAlignment = Alignment.Center) {
        QRCodeGenerator(info, size = size)
        // The 30dp tile fills the primary colour behind the logo, and the image fills the whole
        // tile.
        Box(modifier = Modifier.size(30.dp).clip(RoundedCornerShape(2.5f.dp)).
            background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.TopStart) {
            Image(painterResource(R.drawable.common_ic_logo), "", Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        }
    }
}

@Composable
fun UserInfoDialogCompose(user: UserInfo, isDialogVisible: Boolean, onClickDisagree: () -> Unit) {
    // While this is false, nothing is composed and no dialog exists.
    if (isDialogVisible) {
        WiseWorldsTheme {
            // The two positional flags turn on dismissal both by back press and by a tap outside
            // the dialog. Either one calls onClickDisagree.
            Dialog(onDismissRequest = onClickDisagree, properties = DialogProperties(true, true)) {
                UserQRDialog(user.avatar, user.qrcode, user.nickname, user.wtId)
            }
        }
    }
}
@Composable
fun ShowUserQRDialog() {
    UserInfo("asss", "aaa", "ddd", "19222", 1, "33333", "11111", "111111111")
    UserQRDialog("aaaa", "11111axsu市雕刻111111", "aaa", "aaaa")
}
