package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.primary

//一种样式
@Composable
fun ItemTextGoPrev() {
    WiseWorldsTheme {
        Column {
        }
    }
}

/**
 * 文本可点击+图片
 */
@Composable
fun ItemTextGoV1(
    modifier: Modifier,
    itemKey: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1 gives the text all width the arrow leaves, so the arrow stays at the end; one
        // line with ellipsis keeps long keys within the 48dp row.
        Text(
            itemKey,
            Modifier
                .padding(start = 16.dp)
                .weight(1f),
            style = MaterialTheme.typography.primary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // No content description, so accessibility services skip the arrow.
        Image(
            painterResource(R.drawable.common_go), null, Modifier
                .padding(end = 16.dp)
        )
    }
}

/**
 * 文本图片可点击
 * @param isShowGo 展示 **>**
  */
@Composable
fun ItemImageGo(
    modifier: Modifier,
    itemKey: String,
    path: Any?,
    isShowGo: Boolean = true,
    placeholder: Int = R.drawable.common_ic_default_user_avatar,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .debounceClickable { onClick() }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            itemKey, Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // Takes the leftover width so the avatar and arrow sit at the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // A null path hides the avatar entirely, so the placeholder only appears when a path is
        // given.
        path?.let {
            HeadImage(
                it,
                false,
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(28.dp),
                placeholder = placeholder
            )
        }
        if (isShowGo)
            Image(
                painterResource(R.drawable.common_go), null
            )
        // Keeps the 16dp end margin whether or not the arrow is shown.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
