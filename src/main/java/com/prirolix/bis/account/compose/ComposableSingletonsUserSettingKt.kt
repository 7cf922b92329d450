package com.prirolix.bis.account.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Composable lambdas holding sample data for the setting components.
 */
internal object ComposableSingletonsUserSettingKt {
    /**
     * Arguments are positional, so their order must match UserSetting's parameter order.
     */
    internal val lambda1: @Composable () -> Unit = {
        UserSetting(false, "", true, {}, {})
    }

    internal val lambda2: @Composable () -> Unit = {
        UserSetting1({}, {}, {})
    }

    internal val lambda3: @Composable () -> Unit = {
        UserSetting2(false, {})
    }

    internal val lambda4: @Composable () -> Unit = {
        UserSettingMore(
            onClickAccount = {}
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        UserSettingDy()
    }

    internal val lambda6: @Composable () -> Unit = {
        UserFriendCardMoreGroup1(
            content = "1991",
            description = "sdfadfad",
            onClick = {}
        )
    }

    /**
     * Empty RowScope lambda for a row slot that needs no content.
     */
    internal val lambda7: @Composable (RowScope.() -> Unit) = {}

    /**
     * Positional booleans and callbacks; keep them in the declared parameter order.
     */
    internal val lambda8: @Composable () -> Unit = {
        UserFriendCardMoreGroup2(false, {}, false, {})
    }

    /**
     * Passes an empty AnnotatedString and a no-op callback.
     */
    internal val lambda9: @Composable () -> Unit = {
        MemberInfo("12212", "1212", true, AnnotatedString(""), {})
    }
}
