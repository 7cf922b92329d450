package com.prirolix.bis.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.textA7

@Composable
fun ItemText(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    // Fixed 48dp height with vertical centering keeps both texts on one line of a uniform row
    // height whatever their font sizes.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        // The weighted Spacer takes all width left after both texts are measured, so the key sits
        // at the start and the hint at the end. If the texts fill the row, it shrinks to zero.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier.padding(end = 16.dp),
            text = hint,
            style = MaterialTheme.typography.textA7
        )
    }
}

/**
 * Same layout as ItemText but takes a styled hint, so hint spans keep their own styles over
 * textA7.
 */
@Composable
fun ItemAnnotatedText(
    modifier: Modifier,
    itemKey: String,
    hint: AnnotatedString,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier.padding(end = 16.dp),
            text = hint,
            style = MaterialTheme.typography.textA7
        )
    }
}

@Preview
@Composable
fun ItemTextPrev() {
    WiseWorldsTheme {
    }
}
