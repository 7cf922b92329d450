/*
 * Composable rows for the profile edit page, plus the avatar picking step. Most rows construct a
 * row object from their value (and from the activity where needed) and call it at once. The others
 * build a text row inline, together with its tap action. Values arrive as plain strings, so each
 * row shows whatever its caller passes in.
 */
package com.prirolix.bis.me.ui.edit

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.hjq.toast.Toaster
import com.prirolix.lib.base.utils.pickImage
import com.prirolix.bis.common.ui.ItemText
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.lib.base.extension.copy
import com.prirolix.lib.base.extension.router

/** The rows of the edit page. */
@Composable
fun EditUserActivity.AvatarItemContent(avatar: String) = EditUserActivityAvatarItem(avatar, this)()

/**
 * Needs no activity, unlike the avatar, gender and birthday rows.
 */
@Composable
fun UserNameItemContent(userName: String) = EditUserActivityNameItem(userName)()

@Composable
fun EditUserActivity.GenderItemContent(gender: String) = EditUserActivityGenderItem(gender, this)()

@Composable
fun EditUserActivity.BirthDayItemContent(brithDay: String) = EditUserActivityBirthDayItem(brithDay, this)()

/**
 * The click handler is built from the bio as currently shown.
 */
@Composable
fun BioItemContent(bio: String) = ItemTextGo(Modifier.fillMaxWidth(), "个性签名", bio, EditUserActivityBioClick(bio))

/** The user's QR code page. */
@Composable
fun WtIdItemContent(wtId: String, userName: String, qrCode: String, avatar: String) =
    ItemTextGo(Modifier.fillMaxWidth(), "我的二维码", "") {
        // The QR page gets the ID, name, QR code and avatar as string extras under these keys, so
        // the page that reads them must use the same names.
        router().build("/me/MeQrCodeActivity").withString("wtId", wtId).withString("name", userName)
            .withString("qrCode", qrCode).withString("avatar", avatar).navigation()
    }

/** The ID; a tap copies it. */
@Composable
fun EditUserActivity.WtIdTextItemContent(wtId: String) = ItemText(Modifier.fillMaxWidth(), "ID", wtId) {
    // The activity is the receiver here, so it is passed as this.
    copy(this, wtId)
    Toaster.show("ID复制成功")
}

/**
 * An empty click: the phone number is shown, but a tap on it does nothing.
 */
@Composable
fun PhoneItemContent(phone: String) = ItemText(Modifier.fillMaxWidth(), "手机号", phone) {}

/** Lets the user pick an image from the album, which becomes the avatar. */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun EditUserActivity.selectAvatarFlow(context: Context) = pickImage(this) { viewmodel.modifyAvatar(it) }
