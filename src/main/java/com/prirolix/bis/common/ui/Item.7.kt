package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.borderColor
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.textA7

@Composable
fun ItemSubSwitchGo(
    modifier: Modifier, itemKey: String, isOpen: Boolean, onOpenValueChange:
        (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before background, so only the 16dp-wide, 1dp-high strip is painted and
        // the 16dp inset stays clear. Swapping them would paint the inset too.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(MaterialTheme.colorScheme.borderColor)
        )
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // Takes the free width so the switch sits at the row's end.
        Spacer(modifier = Modifier.weight(1f))
        CustomSwitch(
            isOpen,
            onOpenValueChange,
            47,
            24,
            2.dp
        )
        Spacer(
            modifier = Modifier
                .width(16.dp)
        )
    }

}

/**
 * Tappable row: icon, key, one-line hint and a trailing arrow.
 */
@Composable
fun ItemLeftIconTextGo(
    modifier: Modifier = Modifier, leftIcon: Int = R.drawable.common_ic_default_user_avatar, itemKey:
    String, hint: String, onClick: () -> Unit
) {
    // The whole 48dp row is the tap target, not just the arrow.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unspecified tint keeps the drawable's own colours; without it Icon recolours it with the
        // content colour.
        Icon(
            painter = painterResource(id = leftIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // The weight makes the hint take all width left between the key and the arrow. A long hint
        // is then cut to one ellipsized line instead of pushing the arrow off the row. End
        // alignment keeps short hints next to the arrow.
        Text(
            text = hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, fill = true),
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.textA7
        )
        Image(
            painter = painterResource(R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}

@Preview
@Composable
fun ItemLeftIconTextGoPrev() {
    WiseWorldsTheme {
        ItemLeftIconTextGo(
            itemKey = "商品",
            hint = "hha#121"
        ) {

        }
    }
}
