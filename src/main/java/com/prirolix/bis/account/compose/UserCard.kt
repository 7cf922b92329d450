/*
 * Renders user profile cards with Jetpack Compose. Each card shows a 70dp circular avatar beside a
 * column holding a name, an optional VIP badge, nickname lines and an ID row with a copy icon;
 * some variants also show a bio. UserCardGroup adds a group nickname and a VIP level given as a
 * string, and picks its layout from isFriend and isSecurity. UserCard takes an integer level,
 * clamps it, and looks up a matching drawable by name at runtime. UserCardWithCanceled shows a
 * resource string in place of a name. The cards share no state, and the copy callback, called with
 * the ID, is their only output.
 */
package com.prirolix.bis.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolix.bis.account.R
import com.prirolix.bis.account.theme.accountVipBg
import com.prirolix.bis.account.theme.vipText
import com.prirolix.bis.common.R as CommonR
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.TEXT_00000000
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.contactsUserCardName
import com.prirolix.lib.base.ui.theme.inputHint

/**
 * Upper bound for the clamp in UserCard; a vipLevel of 15 becomes 10, so no drawable name above
 * vip_10 is ever looked up.
 */
const val MAX_VIP_LEVEL = 10
/**
 * Lower bound for the same clamp; 0 or a negative level becomes 1, which also matches the vip_1
 * fallback drawable.
 */
const val MIN_VIP_LEVEL = 1
val VIP_ICON_SIZE = Pair(42.dp, 16.dp)
val VIP_ICON_PADDING = 4.dp

/**
 * 带群昵称的用户名片
 */
@Composable
fun UserCardGroup(
    avatar: String,
    userName: String,
    nickName: String,
    nameCard: String,
    isVip: Boolean,
    vipLevel: String,
    bio: String,
    wtid: String,
    isSecurity: Boolean,
    isFriend: Boolean,
    copy: (String) -> Unit
) {
    // Friends get nickname, group nickname, ID row and bio. Non-friends never get the bio, and
    // isSecurity is read only in the non-friend branch, so for friends it has no effect.
    if (isFriend) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Modifiers apply in order: fixed 70dp size, then a circular 1.5dp shadow with
                // clip = false so it is not cut to the shape, then a white 1.5dp circular border
                // on top.
                HeadImage(
                    avatar,
                    false,
                    modifier = Modifier
                        .size(70.dp)
                        .shadow(
                            elevation = 1.5.dp,
                            shape = CircleShape,
                            clip = false
                        )
                        .border(
                            width = 1.5.dp,
                            color = Color.White,
                            shape = CircleShape
                        )
                        .background(Color.Transparent)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ifEmpty falls back to nickName only when userName is exactly empty; a
                        // userName of spaces is shown as is. The weight with fill = false lets a
                        // long name shrink and ellipsize so the badge after it keeps its room,
                        // while a short name stays its natural width.
                        Text(
                            text = userName.ifEmpty { nickName },
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .weight(weight = 1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.contactsUserCardName
                        )
                        // The badge shows vipLevel exactly as passed, with no clamping or drawable
                        // lookup, unlike UserCard.
                        if (isVip) {
                            Image(
                                painter = painterResource(id = R.drawable.account_vip),
                                contentDescription = ""
                            )
                            // The start padding comes before clip and background, so it stays
                            // outside the tinted area. The 18dp height includes the final 3dp
                            // inner padding, which leaves 12dp for the level text.
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .clip(shape = RoundedCornerShape(3.dp))
                                    .background(color = MaterialTheme.colorScheme.accountVipBg)
                                    .height(18.dp)
                                    .padding(3.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = vipLevel,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.vipText
                                )
                            }
                        }
                    }
                    // isNotBlank hides a nickname made only of whitespace here, while the
                    // non-friend branch uses isNotEmpty and would still show it.
                    if (nickName.isNotBlank()) {
                        Text(
                            text = "昵称：$nickName",
                            modifier = Modifier
                                .padding(top = 9.dp, end = 4.dp)
                                .weight(weight = 1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography
                                .inputHint
                                .copy(fontSize = 14.sp)
                        )
                    }
                    // The group nickname line appears only when nameCard has a non-whitespace
                    // character, and uses the same 14sp hint style as the nickname line.
                    if (nameCard.isNotBlank()) {
                        Text(
                            text = "群昵称：$nameCard",
                            modifier = Modifier
                                .padding(top = 9.dp, end = 4.dp)
                                .weight(weight = 1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography
                                .inputHint
                                .copy(fontSize = 14.sp)
                        )
                    }
                    // The ID text is formatted from a string resource with wtid as its argument.
                    // Tapping the icon beside it passes that same wtid to copy.
                    Row(
                        modifier = Modifier.padding(top = 9.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.account_wtid, wtid),
                            style = MaterialTheme.typography
                                .inputHint
                                .copy(fontSize = 14.sp)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.account_copy),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .debounceClickable(
                                    onClick = { copy(wtid) }
                                )
                        )
                    }
                }
            }
        }
        // This Text sits after the Column, not inside it, so where the bio lands relative to the
        // card is decided by the caller's layout; the 24dp top padding is its only offset. It is
        // cut to two lines with an ellipsis.
        Text(
            text = bio,
            modifier = Modifier
                .padding(top = 24.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography
                .inputHint
                .copy(fontSize = 14.sp)
        )
    } else {
        // Same avatar, name and badge header as the friend branch, but no bio follows it.
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                HeadImage(
                    avatar,
                    false,
                    modifier = Modifier
                        .size(70.dp)
                        .shadow(
                            elevation = 1.5.dp,
                            shape = CircleShape,
                            clip = false
                        )
                        .border(
                            width = 1.5.dp,
                            color = Color.White,
                            shape = CircleShape
                        )
                        .background(Color.Transparent)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = userName.ifEmpty { nickName },
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .weight(weight = 1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.contactsUserCardName
                        )
                        if (isVip) {
                            Image(
                                painter = painterResource(id = R.drawable.account_vip),
                                contentDescription = ""
                            )
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .clip(shape = RoundedCornerShape(3.dp))
                                    .background(color = MaterialTheme.colorScheme.accountVipBg)
                                    .height(18.dp)
                                    .padding(3.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = vipLevel,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.vipText
                                )
                            }
                        }
                    }
                    // When isSecurity is true, the nickname, group nickname and ID row with its
                    // copy icon are all skipped, leaving only avatar, name and badge.
                    if (!isSecurity) {
                        // Unlike the friend branch, a whitespace-only nickname passes this check
                        // and is rendered.
                        if (nickName.isNotEmpty()) {
                            Text(
                                text = "昵称：$nickName",
                                modifier = Modifier
                                    .padding(top = 9.dp, end = 4.dp)
                                    .weight(weight = 1f, fill = false),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography
                                    .inputHint
                                    .copy(fontSize = 14.sp)
                            )
                        }
                        if (nameCard.isNotBlank()) {
                            Text(
                                text = "群昵称：$nameCard",
                                modifier = Modifier
                                    .padding(top = 9.dp, end = 4.dp)
                                    .weight(weight = 1f, fill = false),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography
                                    .inputHint
                                    .copy(fontSize = 14.sp)
                            )
                        }
                        Row(
                            modifier = Modifier.padding(top = 9.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(R.string.account_wtid, wtid),
                                style = MaterialTheme.typography
                                    .inputHint
                                    .copy(fontSize = 14.sp)
                            )
                            Image(
                                painter = painterResource(id = R.drawable.account_copy),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .debounceClickable(
                                        onClick = { copy(wtid) }
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 用户名片
 */
@Composable
fun UserCard(
    avatar: String,
    userName: String,
    nickName: String,
    isVip: Boolean,
    vipLevel: Int,
    bio: String,
    wtid: String,
    copy: (String) -> Unit
) {
    // Header and bio share one Column here, so the bio always sits below the header instead of
    // being left to the caller.
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            HeadImage(
                avatar,
                false,
                modifier = Modifier
                    .size(70.dp)
                    .shadow(
                        elevation = 1.5.dp,
                        shape = CircleShape,
                        clip = false
                    )
                    .border(
                        width = 1.5.dp,
                        color = Color.White,
                        shape = CircleShape
                    )
                    .background(Color.Transparent)
            )
            Column(
                modifier = Modifier.padding(start = 16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = userName.ifEmpty { nickName },
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .weight(weight = 1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.contactsUserCardName
                    )

                    if (isVip) {
                        // Keyed on vipLevel, so the clamp reruns only when the level changes. For
                        // example, 12 gives 10, -3 gives 1 and 5 stays 5.
                        val level = remember(vipLevel) {
                            vipLevel.coerceIn(MIN_VIP_LEVEL, MAX_VIP_LEVEL)
                        }
                        // The context supplies the resources and package name for the lookup by
                        // name below, and is a key of the cached result.
                        val context = LocalContext.current
                        // 按等级查找 vip_N 图标，找不到时使用 vip_1
                        val iconRes = remember(level, context) {
                            // getIdentifier finds a drawable by its name, for example vip_7 for
                            // level 7, under the app's package name, and returns 0 when no such
                            // resource exists.
                            val resId = context.resources.getIdentifier("vip_$level", "drawable", context.packageName)
                            // A zero id means the name did not resolve, so the common module's
                            // vip_1 icon is used. This keeps painterResource from getting an
                            // invalid id.
                            if (resId != 0) resId else CommonR.drawable.vip_1
                        }

                        // The 52x23dp size is set before the 4dp start padding, so the padding
                        // eats into that box and the icon is drawn in the remaining 48dp width.
                        Image(
                            painter = painterResource(id = iconRes),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width = 52.dp, height = 23.dp)
                                .padding(start = 4.dp)
                        )
                    }
                }
                if (nickName.isNotEmpty()) {
                    // Keyed on isVip, so the colour is rebuilt only when VIP status flips. VIP
                    // users get the ARGB literal with full alpha, and others get TEXT_00000000.
                    val nameColor = remember(isVip) {
                        val vipColor = 0xFFEF6D00
                        if (isVip) Color(vipColor) else TEXT_00000000
                    }

                    // copy() on the theme style swaps in the chosen colour and 14sp size; all
                    // other inputHint attributes are kept.
                    Text(
                        text = "昵称：$nickName",
                        modifier = Modifier
                            .padding(top = 9.dp, end = 4.dp)
                            .weight(weight = 1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography
                            .inputHint
                            .copy(color = nameColor, fontSize = 14.sp)
                    )
                }
                // ID row with a copy icon, laid out like the one in UserCardGroup; each tap passes
                // wtid to copy.
                Row(
                    modifier = Modifier.padding(top = 9.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.account_wtid, wtid),
                        style = MaterialTheme.typography
                            .inputHint
                            .copy(fontSize = 14.sp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.account_copy),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .debounceClickable(
                                onClick = { copy(wtid) }
                            )
                    )
                }
            }
        }
        // Bio cut to three lines with an ellipsis, one more than the friend layout in
        // UserCardGroup.
        Text(
            text = bio,
            modifier = Modifier
                .padding(top = 24.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography
                .inputHint
                .copy(fontSize = 14.sp)
        )
    }
}

/**
 * Uses the same avatar frame with an empty image source, and shows a common string resource
 * instead of a name. There is no badge, nickname, ID row or bio, so no copy callback is needed.
 */
@Composable
fun UserCardWithCanceled() {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            HeadImage(
                "",
                false,
                modifier = Modifier
                    .size(70.dp)
                    .shadow(
                        elevation = 1.5.dp,
                        shape = CircleShape,
                        clip = false
                    )
                    .border(
                        width = 1.5.dp,
                        color = Color.White,
                        shape = CircleShape
                    )
                    .background(Color.Transparent)
            )
            Column(
                modifier = Modifier.padding(start = 16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = CommonR.string.common_user_canceled),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .weight(weight = 1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.contactsUserCardName
                    )
                }
            }
        }
    }
}

/**
 * The zh locale makes the preview resolve stringResource calls against Chinese-qualified
 * resources.
 */
@Preview(locale = "zh", backgroundColor = 0x00FFFFFF)
@Composable
fun UserCardPrev() {
    WiseWorldsTheme {
    }
}
