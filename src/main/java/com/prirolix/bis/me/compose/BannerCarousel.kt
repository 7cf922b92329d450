/*
 * Shows banner images in a horizontal pager that advances on a timer, with a row of dots below
 * that marks the current page. The pager state and a keyed effect drive the auto-scroll. The dots
 * read the same pager state, so both a manual swipe and a timed step move the highlighted dot. A
 * tap on an image hands its banner to onClick.
 */
package com.prirolix.bis.me.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import com.prirolix.bis.common.datamodel.BannerItem
import com.prirolix.bis.common.utils.debounceClickable
import kotlinx.coroutines.delay

/** The banners one at a time, turning every [autoScrollDuration] ms, with a dot for each. */
@Composable
fun BannerCarousel(
    banners: List<BannerItem>,
    modifier: Modifier = Modifier,
    autoScrollDuration: Long,
    indicatorSize: Dp,
    cornerRadius: Dp,
    onClick: (BannerItem) -> Unit,
) {
    // Returning before any state is remembered means the pager and the modulo below never see a
    // page count of zero.
    if (banners.isEmpty()) return
    val pager = rememberPagerState { banners.size }
    // Keyed on the count, so a list of another size restarts the timer. The loop stops when the
    // carousel leaves the composition, because the effect is cancelled then.
    LaunchedEffect(banners.size) {
        while (true) {
            delay(autoScrollDuration)
            // Wraps back to the first page: with 3 banners, page 2 goes to (2 + 1) % 3 = 0. A
            // manual swipe does not restart the delay; the next step simply starts from the page
            // it left.
            pager.animateScrollToPage((pager.currentPage + 1) % banners.size)
        }
    }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(pager, Modifier.fillMaxWidth().clip(RoundedCornerShape(cornerRadius))) { page ->
            AsyncImage(banners[page].imageUrl, banners[page].title, contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(3f).debounceClickable { onClick(banners[page]) })
        }
        Row(Modifier.padding(top = indicatorSize), horizontalArrangement = Arrangement.spacedBy(indicatorSize)) {
            banners.indices.forEach {
                // Gray marks the current page and light gray the others. Reading currentPage here
                // makes the dots recompose whenever the page changes.
                Box(Modifier.size(indicatorSize).background(if (it == pager.currentPage) Color.Gray else Color.LightGray, CircleShape))
            }
        }
    }
}
