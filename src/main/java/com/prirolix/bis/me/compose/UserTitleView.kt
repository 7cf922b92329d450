/*
 * Builds the profile header of the "me" screen in Compose: a background image, a title, an avatar,
 * a name, an ID row with a VIP badge and a QR icon, a level progress bar and a VIP unlock button.
 * ProfileScreen receives every value and every tap action from its caller and passes them down to
 * LevelProgressBar and VipUnlockButton. MeUserTopView is a separate header that copies the ID and
 * opens the QR page through the router itself. The only state is remembered derived values and the
 * animated progress fraction.
 */
package com.prirolix.bis.me.compose

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.prirolix.bis.common.R as CommonR
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.me.R
import com.prirolix.lib.base.extension.copy
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.TEXT_00000000
import com.prirolix.lib.base.ui.theme.appText
import com.prirolix.lib.base.ui.theme.boldTitle
import com.prirolix.lib.base.ui.theme.inputHint

/**
 * Sample data: vip 1 shows the badge and the orange name, and progress 0.5f fills half of the
 * level bar.
 */
@Preview
@Composable
fun LevelPrev() = ProfileScreen("dafdafsdadfasdf", "dzdssf", "sefsdf", 2, 1, "300", 0.5f,{}, {}, {}, {}){}

/**
 * The avatar column is clickable and calls toEditPage. The QR icon, the progress bar and the
 * unlock button inside it have their own click handlers, which take taps on those elements. Taps
 * anywhere else in the column fall through to toEditPage.
 */
@Composable
fun ProfileScreen(
    id: String,
    name: String,
    avatar: String,
    level: Int,
    vip: Int,
    nextLevelCount: String,
    progress: Float,
    toEditPage: () -> Unit,
    settingCallback: () -> Unit,
    qrCodeCallback: () -> Unit,
    toLevelPage:()->Unit,
    unLockPage:()->Unit
) {
    LocalContext.current.resources
    // The Box stacks the column over the background image. FillWidth scales the image to the
    // screen width, so its height follows its aspect ratio.
    Box {
        Image(
            painter  = painterResource(R.drawable.me_bg),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(46.dp))
            Text(
                text = "我的",
                style = MaterialTheme.typography.appText
            )
            Spacer(Modifier.height(16.dp))
            // TopCenter alignment draws me_head_t first and overlays the avatar column on it, both
            // centred at the top.
            Box (
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,

            ){
                Image(
                    painter  = painterResource(R.drawable.me_head_t),
                    contentDescription = "",

                    )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clickable( onClick = toEditPage),
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    HeadImage(
                        avatar,
                        false,
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .size(80.dp)
                            .shadow(1.5.dp, CircleShape, clip = false)
                            .border(1.5.dp, Color.White, CircleShape)
                            .background(Color.Transparent)
                    )

                    Spacer(Modifier.height(8.dp))
                    // Keyed on vip, so the colour is recomputed only when vip changes. Any
                    // positive vip gives the fixed orange; zero or a negative value falls back to
                    // TEXT_00000000.
                    val nameColor = remember(vip) {
                        if (vip > 0) Color(0xFFEF6D00) else TEXT_00000000
                    }
                    Text(
                        text = name,
                        color = nameColor,
                        fontSize = 16.sp
                    )
                    Spacer(Modifier.height(4.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "ID: $id",
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                        if (vip > 0) {
                            // Only vip values of 1 or more reach this point, so in effect only the
                            // upper clamp applies. For example, vip 3 stays 3 and vip 15 becomes
                            // 10.
                            val vipLevel = remember(vip) { vip.coerceIn(1, 10) }
                            val context = LocalContext.current
                            // getIdentifier looks up a drawable such as "vip_3" by name in the app
                            // package at run time and returns 0 when no such drawable exists. That
                            // case falls back to CommonR vip_1. Remembering the result avoids
                            // repeating the lookup on every recomposition.
                            val vipRes = remember(vipLevel, context) { 
                                val resId = context.resources.getIdentifier("vip_$vipLevel", "drawable", context.packageName)
                                if (resId == 0) CommonR.drawable.vip_1 else resId
                            }
                            Image(
                                painter = painterResource(vipRes),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(52.dp, 23.dp)
                                    .padding(start = 4.dp)
                            )
                        }
                        // The 10dp padding sits inside the 40dp size, so a 20dp icon is drawn
                        // inside a 40dp touch target that calls qrCodeCallback.
                        Image(
                            painter = painterResource(R.drawable.me_qr),
                            contentDescription = "",
                            modifier = Modifier
                                .size(40.dp)
                                .padding(10.dp)
                                .debounceClickable (onClick = qrCodeCallback),
                        )
                    }
                    // nextLevelCount becomes the expNeeded text. toLevelPage makes the whole bar
                    // area tappable.
                    LevelProgressBar(level, progress,nextLevelCount,toLevelPage)

                    Spacer(Modifier.height(16.dp))

                    // VIP 解锁按钮
                    VipUnlockButton(vip > 0,unLockPage)
                }
            }
        }
    }
}
/**
 * Unlike ProfileScreen, this header takes no callbacks. Copying and navigation are handled here,
 * and qrCode is used only as a route extra.
 */
@Composable
fun MeUserTopView(
    avatar: String, text: String, id: String, vip: Int, name:String,qrCode:String
) {
    val context = LocalContext.current
    context.resources
    // The header image has a fixed height of 180dp, and the column is drawn over it starting at
    // the top.
    Box(Modifier.fillMaxWidth().wrapContentHeight()) {
        Image(
            painter = painterResource(R.drawable.me_title_head),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().height(180.dp)
        )

        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally){
            HeadImage(
                avatar,
                false,
                modifier = Modifier
                    .size(70.dp)
                    .shadow(1.5.dp, CircleShape, clip = false)
                    .border(1.5.dp, Color.White, CircleShape)
                    .background(Color.Transparent)
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.boldTitle
            )
            Row(
                Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The visible text is the me_id string formatted with id. A tap copies only the
                // raw id, not the formatted label.
                Text(
                    text = stringResource(R.string.me_id,id),
                    style = MaterialTheme.typography.inputHint.copy(fontSize  = 14.sp),
                    modifier = Modifier.clickable(onClick = {copySelfId(context,id)})
                )
                // Same badge logic as in ProfileScreen: the level is clamped to 1..10, looked up
                // by name, and falls back to vip_1 when the lookup returns 0.
                if (vip > 0) {
                    val vipLevel = remember(vip) { vip.coerceIn(1, 10) }
                    val vipContext = LocalContext.current
                    val vipRes = remember(vipLevel, vipContext) { 
                        val resId = vipContext.resources.getIdentifier("vip_$vipLevel", "drawable", vipContext.packageName)
                        if (resId == 0) CommonR.drawable.vip_1 else resId
                    }
                    Image(
                        painter = painterResource(vipRes),
                        contentDescription = "",
                        modifier = Modifier
                            .size(52.dp, 23.dp)
                            .padding(start = 4.dp)
                    )
                }
                // The padding comes before size and debounceClickable, so there is an 8dp gap
                // before a 16dp icon, and only that 16dp area reacts to taps.
                Image(
                    painter = painterResource(R.drawable.me_qr),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start =8.dp)
                        .size(16.dp)
                        .debounceClickable {
                            // Opens the QR page with four string extras. The receiving screen must
                            // read the same keys: wtId, name, qrCode and avatar.
                            router().build("/me/MeQrCodeActivity")
                                .withString("wtId",id)
                                .withString("name",name)
                                .withString("qrCode",qrCode)
                                .withString("avatar",avatar)
                                .navigation()
                        },
                )

            }
        }
    }
}
/**
 * Copies the raw id through the copy helper and then shows a confirmation toast.
 */
private fun copySelfId(context: Context,wtId:String){
    copy(context,wtId)
    Toaster.show("ID复制成功")
}
/**
 * isOpenLevel means the membership is already active; ProfileScreen passes vip > 0. It selects
 * both the hint text and the status pill text.
 */
@Composable
fun VipUnlockButton(isOpenLevel: Boolean,onClick:()->Unit) {
    val gradient = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFFFFFFFD),
            Color(0xFFFFEEB3),
            Color(0xFFEECA76),
            Color(0xFFF7EFB0),
            Color(0xFFF5EAD6)
        )
    )
    // The outer padding insets the gradient background from the screen edges. The second padding
    // insets the content inside it. clickable comes after that inner padding, so it covers the
    // content area only.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp)
            .background(gradient, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The state is recreated only when isOpenLevel flips and is never written afterwards. In
        // practice it is a cached choice between two fixed strings.
        val unlockHint by remember(isOpenLevel){
            if (!isOpenLevel) mutableStateOf("智言会员等你来解锁") else mutableStateOf("智言会员尊享特权")
        }

        val unlockStatus by remember(isOpenLevel){
            if (!isOpenLevel) mutableStateOf("立即开通") else mutableStateOf("已开通")
        }

        Icon(
            painter = painterResource(R.drawable.me_item_vip),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = unlockHint,
            color = Color(0xFF9F5E31),
            fontSize = 16.sp
        )
        // The weighted spacer takes all the leftover width, which pushes the status pill to the
        // right end of the row.
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .background(Color(0xFFC09E51), RoundedCornerShape(15.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Text(
                text = unlockStatus,
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}
/**
 * Shows the locked state, with the "activate now" style texts and a click action that does
 * nothing.
 */
@Composable
@Preview
fun VipUnlockButtonPrev() = VipUnlockButton(isOpenLevel = false) {

}
/**
 * vip = 1 makes the preview show the badge resolved from "vip_1".
 */
@Composable
@Preview
fun PrevHeadTitle() = MeUserTopView(
      avatar = "aaaaaaa",
      text = "slllslsl",
      id = "11111",
      vip = 1,
      name = "1212",
      qrCode = "11111111111111111"
)
/**
 * The defaults apply only when the caller omits an argument. ProfileScreen passes all four.
 */
@Composable
fun LevelProgressBar(
    level: Int = 2,           // 当前等级
    progress: Float = 0.7f,  // 进度 0~1
    expNeeded: String = "120",// 距离下一级所需经验
    toLevelPage:()->Unit
) {
    // 动画
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 500),
        label = ""
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp)
            .clickable (onClick = toLevelPage),
        horizontalAlignment = Alignment.Start
    ) {
        // 进度条+等级
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "LV$level",
                color = Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(4.dp))

            // The track fills whatever row width is left after the label and the 4dp spacer.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFE0E0E0))
            ) {
                // The fill width is animatedProgress times the track width. For example, 0.5f on a
                // 200dp track gives a 100dp gradient bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(animatedProgress)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF007AFF),
                                    Color(0xFF70D6FF)
                                )
                            )
                        )
                )
            }

        }

        Spacer(modifier = Modifier.height(4.dp))

        // 下一级提示文字
        Text(
            text = "升级还需要 $expNeeded 经验",
            color = Color.Gray,
            fontSize = 13.5.sp
        )
    }
}

/**
 * With progress 0.12f, the bar stays at 12% of the track width from the first frame, and the hint
 * shows "4".
 */
@Preview
@Composable
fun levelPrev(){
    LevelProgressBar(2,0.12f,"4"){

    }
}
