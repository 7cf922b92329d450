/*
 * Builds the VIP centre screen in Compose on top of BaseComposeActivity. initData asks
 * VipCenterViewModel to load data, and Content reads the view model's state to stack Header,
 * VipCard, VipPrivileges and BuyAndSendVip in one column. The buy button calls
 * viewModel.showVipDialog and the dialog's dismiss calls hideVipDialog, so the dialog is shown and
 * hidden only through the view model's flag. Nothing in the header draws until the response
 * arrives, and the card and privileges draw only when the card list has a first entry.
 */
package com.prirolix.bis.vip.ui.vipcenter

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsControllerCompat
import coil.compose.AsyncImage
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.vip.model.VipCardInfo
import com.prirolix.bis.vip.model.VipInfo
import com.prirolix.bis.vip.repo.resp.VipCenterResp
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.TEXT_00000000
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.title
import com.prirolix.lib.base.utils.ImageUtil

class VipCenterActivity : BaseComposeActivity() {
    companion object {
        /**
         * Fixed column count for the privileges grid, so four items share each row.
         */
        private const val PRIVILEGES_COLUMN = 4
    }

    /**
     * The getter is renamed because a property named viewModel would otherwise compile to a JVM
     * getViewModel() that clashes with the getViewModel() override below.
     */
    @get:JvmName("getVipViewModel")
    val viewModel: VipCenterViewModel by viewModels()

    /**
     * Gives the base class the same instance, typed as BaseViewModel.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * No base padding at top or bottom; Header adds the status-bar inset and BuyAndSendVip adds
     * the navigation-bar inset themselves.
     */
    override fun getTopPadding(): Dp =
        0.dp
    override fun getBottomPadding(): Dp =
        0.dp

    override fun getTitleText(): String {
        return "会员中心"
    }

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * Only starts the load; results reach Content later through the view model's state holders.
     */
    override fun initData() {
        viewModel.getVipCenterInfo()
    }

    override fun onInitData(intent: Intent) {
        // 状态栏和导航栏使用浅色图标
        window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }
    }


    @Composable
    override fun BoxScope.Content() {
        // Runs on every composition of Content, so the back icon is set again each time it
        // recomposes.
        viewModel.setBackIcon(com.prirolix.lib.base.R.drawable.base_back)
        // remember keeps the holder object from the first composition, and updates are still seen
        // because Content reads its .value.
        val vipInfo = remember { viewModel.vipInfo }
        val vipExpResp = remember { viewModel.vipExpResp }
        val vipCardList = viewModel.vipCardList
        val showVipDialog = remember { viewModel.showVipDialog }
        // Read directly rather than remembered, so each recomposition passes the current commodity
        // to the dialog.
        val commodityVo = viewModel.commodityVo

        ProvideActivity(this@VipCenterActivity) {
            // The dialog exists in the tree only while the flag is true; dismissing clears the
            // flag through the view model, which removes it.
            if (showVipDialog.value) {
                VipDialog(commodityVo = commodityVo, onDismiss = { viewModel.hideVipDialog() })
            }
        }

        Column() {
            Header(vipInfo.value, vipExpResp.value)

            // Only the first card is used; with an empty list the card and privileges are skipped,
            // but the buy button still shows.
            vipCardList.getOrNull(0)?.let { vipCard ->
                VipCard(vipCard, vipExpResp.value)
                // weight(1f) gives the privileges the height left between the card and the button,
                // which keeps the button at the bottom.
                VipPrivileges(
                    vipCard,
                    Modifier
                        .padding()
                        .fillMaxWidth()
                        .weight(1f)
                )
            }

            // A missing response or level counts as 0, which picks the open label instead of the
            // renewal label.
            BuyAndSendVip(vipExpResp.value?.vipLevel ?: 0)
        }
    }


    /**
     * Stretches the drawable to fill its parent, ignoring its own aspect ratio, and clips it to
     * 16dp corners.
     */
    @Composable
    private fun BackgroundImage(bgRes: Int) {
        Image(
            painter = painterResource(bgRes),
            contentDescription = "background",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.FillBounds
        )
    }

    @Composable
    private fun Header(
        info: VipInfo?,
        resp: VipCenterResp?,
    ) {
        // Returns before emitting anything, so the header takes no space until the response is
        // loaded.
        if (resp == null) return
        val name = remember { viewModel.name }
        val avatar = remember { viewModel.avatar }
        val vipLevel = resp.vipLevel ?: 0
        // Only status 2 counts as active; it decides the colour of the name below.
        val vipActive = resp.vipStatus == 2
        Row(
            Modifier
                .padding(
                    top = WindowInsets.statusBars.asPaddingValues()
                        .calculateTopPadding() + 60.dp
                )
                .fillMaxWidth()
                .heightIn(min = 76.dp)
                .padding(horizontal = 28.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            HeadImage(avatar.value, false)
            val context = LocalContext.current
            Column(
                modifier = Modifier
                    .padding(start = 13.dp)
                    .weight(1f)
            ) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    if (vipLevel > 0) {
                        // Clamps the level for the drawable name, e.g. 12 becomes 10 and looks up
                        // "vip_10".
                        val level = remember(vipLevel) {
                            vipLevel.coerceIn(1, 10)
                        }
                        // 按等级查找 vip_N 图标，找不到时使用 vip_1
                        val resId = remember(level, context) {
                            // Level 3 gives "vip_3"; getIdentifier returns 0 when no drawable has
                            // that name.
                            val imgName = "vip_$level"
                            val id = context.resources
                                .getIdentifier(imgName, "drawable", context.packageName)
                            if (id != 0) id else com.prirolix.bis.common.R.drawable.vip_1
                        }
                        Image(
                            painter = painterResource(id = resId),
                            contentDescription = "",
                            modifier = Modifier
                                .size(52.dp, 23.dp)
                                .padding(start = 4.dp, end = 4.dp),
                        )
                    }
                    // An active member gets the highlight colour and anyone else gets
                    // TEXT_00000000.
                    val contentColor = remember {
                        if (vipActive) Color(0xFFEF6D00) else TEXT_00000000
                    }
                    Text(
                        text = name.value,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = contentColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                Spacer(Modifier.height(4.dp))
                // With no VipInfo the status line is left out; a vipType other than 1 shows the
                // plain line whatever the status.
                if (info != null) {
                    when {
                        info.vipType != 1 -> {
                            NormalText()
                        }

                        else -> {
                            // Statuses 0, 1 and 2 each pick their own text; any other value shows
                            // no status line.
                            when (resp.vipStatus) {
                                0 -> {
                                    VipText(text = "VIP未开通")
                                }

                                1 -> {
                                    VipText(text = "VIP已过期:" + resp.vipExpireDate)
                                }

                                2 -> {
                                    VipText(text = "VIP ${resp.vipExpireDate}到期")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same colour and size as VipText, but at the style's default weight.
     */
    @Composable
    private fun NormalText() {
        Text(
            text = "暂未开通VIP",
            color = Color(0xFF6B7280),
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
        )
    }

    @Composable
    private fun VipText(text: String) {
        Text(
            text = text,
            color = Color(0xFF6B7280),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
        )
    }

    @Composable
    private fun VipCard(
        info: VipCardInfo,
        resp: VipCenterResp?,
    ) {
        // The aspect ratio makes the card's height follow its width: 444 by 204, so at 360dp wide
        // it is about 165dp tall.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .aspectRatio(444f / 204f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            BackgroundImage(com.prirolix.bis.vip.R.drawable.vip_bg)
            Column(
                modifier = Modifier
                    .padding(start = 24.dp, top = 24.dp, end = 16.dp, bottom = 32.dp)
                    .fillMaxSize()
            ) {
                Text(
                    text = "VIP会员",
                    modifier = Modifier,
                    color = Color(0xFF964900),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.title
                )
                // Pushes the two lines below to the bottom of the card, leaving the title at the
                // top.
                Spacer(Modifier.weight(1f))
                Text(
                    text = "当前成长值" + (resp?.vipGrowCount ?: 0),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = Color(0xFF834000)
                    )
                )
                Spacer(Modifier.height(8.dp))
                // The target is the current level plus one, e.g. level 2 with vipNextGrowCount 300
                // reads as VIP3 needing 300; a null response gives VIP1 and 0.
                Text(
                    text = "升级VIP" + ((resp?.vipLevel ?: 0) + 1) + "还需要" + (resp?.vipNextGrowCount
                        ?: 0) + "成长值",
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = Color(0xFF834000)
                    )
                )
            }
        }
    }

    /**
     * Receives the weighted modifier from Content, so this column fills the height left over; the
     * heading sits at the top and the grid takes what remains.
     */
    @Composable
    private fun VipPrivileges(
        info: VipCardInfo, modifier: Modifier = Modifier,
    ) {
        Column(
            modifier = modifier
        ) {
            Box(
                Modifier
                    .padding(start = 44.dp, top = 32.dp, end = 44.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The line image and the title are both centred in the same Box, so the title is
                // drawn over the image.
                Image(
                    painter = painterResource(com.prirolix.bis.common.R.drawable.vip_h_line),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(266.dp)
                )
                Text(
                    text = "VIP权益",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(0xFFEF6D00),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.title
                )
            }

            // A lazy grid scrolls inside the height it is given when there are more rows than fit.
            LazyVerticalGrid(
                columns = GridCells.Fixed(PRIVILEGES_COLUMN),
                modifier = Modifier.wrapContentHeight(),
                contentPadding = PaddingValues(horizontal = 30.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // One 82dp cell per privilege; an empty list leaves only the heading.
                items(info.privilegeList) { VipPrivilegesItem(it) }
            }
        }
    }


    @Composable
    private fun VipPrivilegesItem(privilege: VipCardInfo.Privilege) {
        Column(
            modifier = Modifier.size(82.dp, 82.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image path goes through ImageUtil.getOssUrl before loading, and vip_mp is shown
            // while the image loads.
            val ossUrl = ImageUtil.getOssUrl(privilege.image)
            AsyncImage(
                model = ossUrl,
                contentDescription = "privilegeImage",
                placeholder = painterResource(com.prirolix.bis.vip.R.drawable.vip_mp),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(56.dp)
            )
            Text(text = privilege.name, fontSize = 12.sp, color = Color(0xFF000000))
        }
    }

    @Composable
    private fun BuyAndSendVip(vip: Int) {
        // The bottom padding adds the navigation-bar inset plus 20dp, so the button clears the
        // system bar.
        Column(
            modifier = Modifier
                .padding(
                    bottom = WindowInsets.navigationBars.asPaddingValues()
                        .calculateBottomPadding() + 20.dp
                )
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 12.dp)
                    .clickable { viewModel.showVipDialog() },
                contentAlignment = Alignment.Center
            ) {
                // The background image fills the button, and the label is centred over it by the
                // Box's alignment.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(com.prirolix.bis.common.R.drawable.vip_btn_bg),
                    contentDescription = null
                )
                if (vip == 0) {
                    Text(
                        text = "开通VIP",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge
                    )
                } else {
                    Text(
                        text = "VIP续费",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }
        }
    }
}
