/*
 * Supplies the limit-group row. It reads five State values during composition and forwards them to
 * the activity's LimitGroup composable, together with five action objects that each wrap the
 * activity.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ContentLimitGroupItem(
    private val activity: GroupManagerActivity,
    private val limitHint: State<String>,
    private val commonOpen: State<Boolean>,
    private val selectGroupModel: State<String>,
    private val inviteOpen: State<Boolean>,
    private val inviteModel: State<String>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading .value here makes the row recompose whenever any of the five states changes. New
        // action instances are built on every recomposition. The argument order must match
        // LimitGroup's parameter order, since the values are passed positionally.
        activity.LimitGroup(
            limitHint.value,
            commonOpen.value,
            selectGroupModel.value,
            inviteOpen.value,
            inviteModel.value,
            ContentLimitGroupAction1(activity),
            ContentLimitGroupAction2(activity),
            ContentLimitGroupAction3(activity),
            ContentLimitGroupAction4(activity),
            ContentLimitGroupAction5(activity)
        )
    }
}
