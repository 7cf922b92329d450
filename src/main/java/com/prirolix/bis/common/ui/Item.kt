package com.prirolix.bis.common.ui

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
import androidx.compose.ui.unit.dp
import com.prirolix.lib.base.ui.theme.getPrimary

/**
 * ALL (3) is TOP (1) and BOTTOM (2) combined bitwise, 1 | 2; NONE (0) sets neither.
 */
const val NONE = 0
const val TOP = 1
const val BOTTOM = 2
const val ALL = 3

@Composable
fun ItemSwitch(
    modifier: Modifier,
    itemKey: String,
    isOpen: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.getPrimary(),
        )
        // The weighted spacer takes all leftover width and pushes the switch to the row's end;
        // with Arrangement.Start it would otherwise sit right after the text.
        Spacer(
            Modifier.weight(1f)
        )
        // Both overloads pass the same switch arguments so switches line up across mixed rows;
        // change them together.
        CustomSwitch(
            isOpen, onOpenValueChange, 47, 24, 2.dp
        )
        // This trailing 16dp matches the text's 16dp start padding.
        Spacer(
            modifier = Modifier.width(16.dp)
        )

    }
}
@Composable
fun ItemSwitch(
    modifier: Modifier,
    icon: Int,
    itemKey: String,
    isOpen: Boolean,
    onOpenValueChange: (Boolean) -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Color.Unspecified skips tinting, so the drawable keeps its own colors. The label starts
        // at 20 + 24 + 16 = 60dp.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 20.dp).size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.getPrimary(),
        )
        Spacer(
            Modifier.weight(1f)
        )
        CustomSwitch(
            isOpen, onOpenValueChange, 47, 24, 2.dp
        )
        Spacer(
            modifier = Modifier.width(16.dp)
        )

    }
}
