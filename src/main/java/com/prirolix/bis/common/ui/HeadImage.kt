/*
 * Draws a 48 dp circular avatar loaded asynchronously with Coil, with an optional small tag in the
 * bottom-end corner. The image model is either the given path itself or the value
 * AppConfig.getUserAvatar returns for it. The same drawable serves as the placeholder while
 * loading and as the fallback on error.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.prirolix.api.config.AppConfig
import com.prirolix.bis.common.R

@Composable
fun HeadImage(
    path: Any?,
    isOnline: Boolean = false,
    modifier: Modifier = Modifier,
    isLocal: Boolean = false,
    isGroup: Boolean = false,
    placeholder: Int = R.drawable.common_ic_default_user_avatar
) {
    Box(
        modifier = modifier.size(48.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only isLocal decides the route: with isLocal true, path goes to Coil unchanged, whatever
        // its type.
        val model = if (isLocal) path else AppConfig.getUserAvatar(path)

        val placeholderPainter = painterResource(placeholder)
        // Built from the same resource as the placeholder, so a failed load looks the same as one
        // still in progress.
        val errorPainter = painterResource(placeholder)

        // ===== 头像 =====
        AsyncImage(
            model = model,
            contentDescription = "avatar",
            modifier = Modifier
                .fillMaxSize()
                .padding(1.5.dp)
                .clip(CircleShape),
            placeholder = placeholderPainter,
            error = errorPainter,
            contentScale = ContentScale.Crop
        )

        // The tag appears only when isGroup is true and isOnline is false; a group passed as
        // online shows no tag.
        if (!isOnline && isGroup) {
            Image(
                painter = painterResource(R.drawable.common_ic_group_tag),
                contentDescription = "group tag",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 0.dp, top = 0.dp, end = 1.dp, bottom = 1.dp)
                    .size(15.dp)
            )
        }

    }
}
