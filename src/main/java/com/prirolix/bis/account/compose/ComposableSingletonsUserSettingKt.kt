/*
 * Groups composable lambdas that each call one setting or member component with fixed arguments
 * and no-op callbacks, so the components can be rendered without real data; none of them hold
 * state.
 */
package com.prirolix.bis.account.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Composable lambdas holding sample data for the setting components.
 */
internal object ComposableSingletonsUserSettingKt {
    /**
     * Positional arguments are false, an empty string, true, then two no-op lambdas; their meaning
     * depends on UserSetting's parameter order.
     */
    internal val userSettingSample: @Composable () -> Unit = {
        UserSetting(false, "", true, {}, {})
    }

    internal val userSettingTagAndCardSample: @Composable () -> Unit = {
        UserSettingTagAndCard({}, {}, {})
    }

    internal val userSettingBlackSample: @Composable () -> Unit = {
        UserSettingBlack(false, {})
    }

    internal val userSettingMoreSample: @Composable () -> Unit = {
        UserSettingMore(
            onClickAccount = {}
        )
    }

    internal val userSettingDySample: @Composable () -> Unit = {
        UserSettingDy()
    }

    internal val userFriendCardMoreInfoSample: @Composable () -> Unit = {
        UserFriendCardMoreInfo(
            content = "1991",
            description = "sdfadfad",
            onClick = {}
        )
    }

    /**
     * Empty RowScope lambda for any parameter that needs row content when nothing should be drawn.
     */
    internal val emptyRowSlot: @Composable (RowScope.() -> Unit) = {}

    internal val userFriendCardMorePrivacySample: @Composable () -> Unit = {
        UserFriendCardMorePrivacy(false, {}, false, {})
    }

    internal val memberInfoSample: @Composable () -> Unit = {
        MemberInfo("12212", "1212", true, AnnotatedString(""), {})
    }
}
