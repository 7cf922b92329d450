package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirolix.lib.base.ui.theme.primary

/**
 * 带文字、图标插槽和右侧开关的项
 */
@Composable
fun ItemSwitchNoPaddingSlotIcon(
    modifier: Modifier,
    itemKey: String,
    isOpen: Boolean,
    iconSlot: @Composable RowScope.() -> Unit = { /*空*/ },
    onOpenValueChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = itemKey, modifier = Modifier.padding(start = Dp(16f)), style = MaterialTheme.typography.primary)

        iconSlot()

        // The weighted spacer takes the leftover width, pinning the switch to the right edge.
        Spacer(Modifier.weight(1f))
        CustomSwitch(
            isChecked = isOpen,
            onCheckedChange = onOpenValueChange,
            width = 47,
            height = 24,
            padding = Dp(2f)
        )


        Spacer(Modifier.width(Dp(16f)))
    }
}

@Composable
fun CustomSwitch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    width: Int = 50,
    height: Int = 30,
    padding: Dp = 2.dp
) {
    // Stateless: a click only reports the flipped value, so the switch looks toggled only after
    // the caller passes the new isChecked back in.
    val box = Modifier
        .width(Dp(width.toFloat()))
        .height(Dp(height.toFloat()))
        .background(
            color = if (isChecked) MaterialTheme.colorScheme.primary else Color.Gray,
            shape = CircleShape
        )
        .clickable(onClick = { onCheckedChange(!isChecked) })

    // Checked state moves the thumb to the end.
    Box(
        modifier = box,
        contentAlignment = if (isChecked) {
            Alignment.CenterEnd
        } else {
            Alignment.CenterStart
        },
    ) {
        // The thumb is 80% of the track height, e.g. 24 gives 19.2dp, centred vertically. Padding
        // is only horizontal, keeping it off the track ends.
        Box(
            modifier = Modifier
                .padding(start = padding, end = padding)
                .size(Dp((height * 0.8).toFloat()))
                .background(color = Color.White, shape = CircleShape)
        )
    }
}
