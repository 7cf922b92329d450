/*
 * Supplies the privacy-manager row. Unlike the sibling items, it takes no State arguments: it
 * reads limitChat from the activity's chatSettingViewModel during composition. It then passes that
 * value to PrivacyManager along with four actions bound to the activity.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ContentPrivacyManagerItem(
    private val activity: GroupManagerActivity
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        activity.PrivacyManager(
            activity.chatSettingViewModel.limitChat.value,
            ContentPrivacyManagerAction1(activity),
            ContentPrivacyManagerAction2(activity),
            ContentPrivacyManagerAction3(activity),
            ContentPrivacyManagerAction4(activity)
        )
    }
}
