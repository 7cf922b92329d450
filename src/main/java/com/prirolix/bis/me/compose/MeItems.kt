/*
 * Builds a scrollable menu: a rounded card of five tappable rows separated by indented dividers,
 * followed by a banner carousel. The order and collection rows and the banner taps go to the
 * shared UserViewModel. The other three rows call the lambdas passed in by the caller.
 */
package com.prirolix.bis.me.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirolix.bis.common.ui.ItemLeftIconTextGo
import com.prirolix.bis.me.R
import com.prirolix.bis.me.ui.UserViewModel
import com.prirolix.lib.base.ui.theme.divE4

@Composable
fun MeItems(
    feedBack: () -> Unit,
    helpCallBack: () -> Unit,
    toSetting: () -> Unit
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so every
    // recomposition and every row and banner handler below share one UserViewModel.
    val userVm: UserViewModel = viewModel()
    // The scroll position is remembered across recompositions; without remember it would reset to
    // the top each time the composable reran.
    val scroll = rememberScrollState()
    Column (Modifier.verticalScroll(scroll)) {
        // Padding comes before background, so the rounded card is drawn 16dp in from each side
        // rather than across the full width.
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .background(
                    color = MaterialTheme.colorScheme.primaryContainer,
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            // Each row passes an empty value string; this row's tap is handled by the view model,
            // not by a callback from the caller.
            ItemLeftIconTextGo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.me_order_list,
                title = "订单列表",
                value = "",
                onClick = { userVm.toOrderPage() }
            )
            // Dividers start 20dp in, so they stop short of the card's left edge; one sits between
            // each pair of rows, four in all.
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
            ItemLeftIconTextGo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.me_item_fold,
                title = "我的收藏",
                value = "",
                onClick = { userVm.toCollectionPage() }
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
            // From here on, taps go to the lambdas given to MeItems, so the caller decides where
            // these three rows lead.
            ItemLeftIconTextGo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.me_item_help,
                title = "智言客服",
                value = "",
                onClick = feedBack
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
            ItemLeftIconTextGo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.me_item_conact,
                title = "帮助&关于",
                value = "",
                onClick = helpCallBack
            )

            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
            ItemLeftIconTextGo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.me_auto_replay,
                title = "设置",
                value = "",
                onClick = toSetting
            )
        }
        Spacer(modifier = Modifier.weight(1f))

        // The banner list comes from the same view model, and the trailing lambda passes the
        // banner it receives to userVm.jumpToPage.
        BannerCarousel(
            userVm.banners,
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            autoScrollDuration = 3000L,
            indicatorSize = 5.dp,
            cornerRadius = 10.dp
        ) { banner ->
            userVm.jumpToPage(banner)
        }
    }
}
