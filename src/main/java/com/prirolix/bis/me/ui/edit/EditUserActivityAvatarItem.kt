/*
 * Renders a full-width image row for the user's avatar path, with a cropped border and the common
 * default user avatar as placeholder; tapping it opens the avatar dialog through the activity's
 * view model.
 */
package com.prirolix.bis.me.ui.edit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemImageGo

class EditUserActivityAvatarItem(private val avatar: String, private val activity: EditUserActivity) {
    @Composable
    operator fun invoke() {
        // A new click object is built on each recomposition here, whereas the name row remembers
        // its own.
        ItemImageGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "头像",
            path = avatar,
            cropBorder = true,
            placeholder = com.prirolix.bis.common.R.drawable.common_ic_default_user_avatar,
            onClick = EditUserActivityAvatarClick(activity)
        )
    }
}
