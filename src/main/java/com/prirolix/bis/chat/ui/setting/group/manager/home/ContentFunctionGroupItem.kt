/*
 * Supplies the function-group row of a lazy list. At composition it reads three State values and
 * passes them, with three action objects built on the activity, to the activity's FunctionGroup
 * composable.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ContentFunctionGroupItem(
    private val activity: GroupManagerActivity,
    private val welcomeLanguage: State<String>,
    private val isOpenMemberSecurity: State<Boolean>,
    private val enableGroupCall: State<Boolean>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The .value reads happen inside composition, so this item recomposes when any of the
        // three states changes. Each recomposition also creates fresh action instances.
        activity.FunctionGroup(
            welcomeLanguage.value,
            isOpenMemberSecurity.value,
            enableGroupCall.value,
            ContentFunctionGroupAction1(activity),
            ContentFunctionGroupAction2(activity),
            ContentFunctionGroupAction3(activity)
        )
    }
}
