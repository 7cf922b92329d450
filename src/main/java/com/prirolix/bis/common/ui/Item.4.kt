package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.textA7

// Clickable row items: a key label on the left, a single-line hint aligned
// to the end, and an arrow icon.
@Composable
fun ItemAnnotatedTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: AnnotatedString,
    onClick: () -> Unit
) {
    // The height is fixed at 48dp, so a hint taller than that is clipped.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The key has no weight or line limit, so a long key takes its full width first and can
        // shrink the hint to nothing.
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        // weight(1f) gives the hint all the width left after the key and the arrow. A long hint is
        // cut with an ellipsis instead of pushing the arrow off the row.
        Text(
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            text = hint,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // contentDescription is null, so accessibility services skip this arrow.
        Image(
            painter = painterResource(id = R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}

/**
 * Same layout as ItemAnnotatedTextGo but with a plain String hint. Change both together to keep
 * rows aligned.
 */
@Composable
fun ItemTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: String,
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
        Text(
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            text = hint,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(id = R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}
