package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.lib.base.ui.theme.DivE4
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

@Preview
@Composable
fun TestUser(
) {
    WiseWorldsTheme {
    }
}

@Preview
@Composable
fun TestItemGo() {
    WiseWorldsTheme {
    }
}

@Preview
@Composable
fun TestItemSub() {
    WiseWorldsTheme {
    }
}

@Composable
fun BoxBgItem(
    type: Int = 0,
    lineIsTop: Boolean = true,
    item: @Composable () -> Unit
) {
    // type picks the rounded corners: 0 none, 1 top only, 2 bottom only, 3 all four; any other
    // value falls back to square, like 0.
    val shape = when (type) {
        0 -> RoundedCornerShape(0.dp)
        1 -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
        2 -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
        3 -> RoundedCornerShape(12.dp)
        else -> RoundedCornerShape(0.dp)
    }

    // Clip runs before background so the fill follows the rounded shape; in the other order the
    // corners would paint square.
    val bgItemModifier = Modifier
        .clip(shape)
        .background(MaterialTheme.colorScheme.primaryContainer)

    Box(modifier = bgItemModifier) {
        // Only type 0, type 2 and unmatched values get a divider.
        if (type != 3 && type != 1) {
            // Types 1 and 3 draw no divider
            if (lineIsTop) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colorScheme.DivE4,
                    thickness = 0.5.dp
                )
            } else {
                // Unaligned, the divider sits at the Box's top start; BottomCenter moves it to the
                // bottom edge.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.BottomCenter),
                    color = MaterialTheme.colorScheme.DivE4,
                    thickness = 0.5.dp
                )
            }
        }
        // Composed after the divider, so the item draws over it where they overlap.
        item()
    }
}

@Preview
@Composable
fun TestItemSub1() {
    WiseWorldsTheme {

    }
}

@Preview
@Composable
fun TestItemSwitch() {
    WiseWorldsTheme {
        Column {

        }
    }
}

@Preview
@Composable
fun TestItemSwitch1() {
    WiseWorldsTheme {
        Column {

        }
    }
}

@Preview
@Composable
fun TestItemSwitchPrev() {
    WiseWorldsTheme {
        Column {

        }
    }
}
