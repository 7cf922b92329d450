/*
 * Composable lambda rendering UserCard with fixed values: empty avatarUrl, profession and content
 * strings, and an empty endArea slot.
 */
package com.prirolix.bis.account.compose

import androidx.compose.runtime.Composable

internal val userCardSample: @Composable () -> Unit = {
    UserCard(
        account = "11111111",
        realName = "1111111111111111111111",
        avatarUrl = "",
        female = true,
        gender = 1,
        profession = "",
        content = "",
        endArea = {}
    )
}
