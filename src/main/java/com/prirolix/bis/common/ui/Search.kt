/*
 * Draws the two search fields. SearchButton is a fixed pill that only reports a tap.
 * SearchComposeCancel is a real input whose text belongs to the caller and comes back through
 * onValueChange, followed by a cancel label. Both use the same 36dp height, 18dp corners and input
 * background, so the two look alike.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.inputBg
import com.prirolix.lib.base.ui.theme.inputHint
import com.prirolix.lib.base.ui.theme.lightClickText
import com.prirolix.lib.base.ui.theme.primary

/** A search bar that opens the search: [text] is its hint. */
@Composable
fun SearchButton(text: String, onClick: () -> Unit) {
    // Padding comes before clip and background, so the 16dp/8dp margin stays outside the grey
    // pill. Clip comes before debounceClickable, so the ripple is cut to the 18dp corners; these
    // are half the 36dp height and give fully round ends.
    Row(
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth().height(36.dp).clip(RoundedCornerShape(18.dp))
            .background(MaterialTheme.colorScheme.inputBg).debounceClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so screen readers announce only the hint text.
        Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.padding(start = 12.dp, end = 6.dp).size(16.dp))
        Text(text, style = MaterialTheme.typography.inputHint)
    }
}

/** A search input with a cancel text after it. */
@Composable
fun SearchComposeCancel(
    modifier: Modifier = Modifier,
    value: String,
    hint: String,
    keyboardOptions: KeyboardOptions,
    iconSize: Dp,
    iconPadding: Dp,
    cancel: () -> Unit,
    onValueChange: (String) -> Unit,
) {
    // The outer row fills the width. The inner pill takes weight 1f, so the cancel label keeps its
    // natural width and the pill gets whatever is left.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(
            Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(18.dp)).background(MaterialTheme.colorScheme.inputBg),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.padding(horizontal = iconPadding).size(iconSize))
            // The field shows only value, so typed text appears only once the caller feeds it
            // back. Its weight 1f fills the pill after the icon. The decoration box draws the hint
            // only while value is empty, and it calls field() in every case; without that call no
            // input would be drawn.
            BasicTextField(value, onValueChange, singleLine = true, textStyle = MaterialTheme.typography.primary,
                keyboardOptions = keyboardOptions, modifier = Modifier.weight(1f),
                decorationBox = { field -> if (value.isEmpty()) Text(hint, style = MaterialTheme.typography.inputHint); field() })
        }
        // Cancel is debounced, so a second tap within DEBOUNCE_TIME (500 ms) does not call cancel
        // twice.
        Text("取消", style = MaterialTheme.typography.lightClickText,
            modifier = Modifier.padding(horizontal = 16.dp).debounceClickable(onClick = cancel))
    }
}
