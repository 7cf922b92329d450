/*
 * Holds two composable lambdas as shared single instances for the home screen: a contacts toolbar
 * and the friend circle's empty-state view.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirolix.bis.home.R
import com.prirolix.bis.home.compose.MessageToolBar
import com.prirolix.bis.message.ui.list2.EmpView
import com.prirolix.lib.base.extension.router

object ComposableSingletonsHomeActivity {

    /**
     * The clicked item's route is built and navigated through router(); the two false arguments
     * pass straight to MessageToolBar.
     */
    internal val contactsToolBar: @Composable (() -> Unit) = {
        MessageToolBar(title = stringResource(id = R.string.home_contacts), false, false, onClick = {
            val route = it.route
            router().build(route).navigation()

        })
    }

    internal val friendCircleContent: @Composable (() -> Unit) = {
        EmpView(
            icon = com.prirolix.bis.common.R.drawable.common_empty_dynamic,
            imgW = 100.dp,
            text = stringResource(id = com.prirolix.bis.friends.R.string.dynamic_empty)
        )
    }
}
