/*
 * Draws a 44dp-high header bar that stacks its children in a Box: a centred title, a trailing plus
 * icon that calls plusClick, and a leading red dot with the home_connect text. The dot and text
 * appear only while the net state is shown and IM is not connected.
 */
package com.prirolix.bis.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.home.R
import com.prirolix.lib.base.ui.theme.appText
import com.prirolix.lib.base.ui.theme.hint

@Composable
fun MessageHead(title: String, isShowNetState: Boolean, isConnectIm: Boolean, plusClick: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(44.dp)) {
        // Both flags must agree. The indicator shows only for isShowNetState true and isConnectIm
        // false.
        if (isShowNetState && !isConnectIm) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The 20dp and 6dp padding sits outside the 5dp size, so the dot stays 5dp.
                // Clipping before background paints it as a circle in the theme's error colour.
                Box(modifier = Modifier.padding(start = 20.dp, end = 6.dp).size(5.dp).clip(CircleShape).background(MaterialTheme.colorScheme.error))
                Text(text = stringResource(id = R.string.home_connect), style = MaterialTheme.typography.hint)
            }
        }
        // Box children overlap, so the title is centred on the full width and is not pushed aside
        // by the indicator or the icon.
        Text(text = title, modifier = Modifier.align(Alignment.Center), style = MaterialTheme.typography.appText)
        // The 28dp size comes after the 16dp end padding, and the inner 4dp padding leaves 20dp
        // for the drawable.
        Image(
            painter = painterResource(id = R.drawable.home_add),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 16.dp)
                .clip(CircleShape)
                .size(28.dp)
                .padding(4.dp)
                .align(Alignment.CenterEnd)
                .debounceClickable(500L) {
                   plusClick.invoke()
                }
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PrevMessageHead() {
    // isConnectIm is true here, so the preview omits the connection indicator.
    MessageHead(title = stringResource(id = R.string.home_app_name), isShowNetState = true, isConnectIm = true) {

    }
}
