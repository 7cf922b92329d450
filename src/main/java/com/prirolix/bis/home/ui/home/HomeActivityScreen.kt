/*
 * Lays out the home screen: a Scaffold whose bottom bar lists HomeViewModel's tabs over a NavHost
 * with one page per tab. The selected tab comes from the current back-stack entry rather than
 * stored state. Tab taps navigate with save and restore, so each tab keeps its state across
 * switches. The contacts view model and the IM login and connection state come from the activity
 * and pass on to the tab pages.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.prirolix.bis.contacts.ui.list.ContactsViewModel
import com.prirolix.bis.me.ui.MeCompose

/** Home: the tab pages in a NavHost over the bottom bar of [HomeViewModel.tabBarItems]. */
@Composable
internal fun HomeActivityScreen(
    activity: HomeActivity,
    navController: NavHostController,
    imLogined: State<Boolean>,
    isConnectIM: MutableState<Boolean>,
    contactViewModel: ContactsViewModel
) {
    // Scoped to the activity, so this is the same HomeViewModel that HomeActivity's helpers get
    // through ViewModelProvider.
    val viewModel = viewModel<HomeViewModel>(activity)
    // Read as state, so the bar recomposes on every navigation, and the highlight follows back
    // presses too.
    val entry by navController.currentBackStackEntryAsState()
    Scaffold(bottomBar = {
        if (viewModel.isShowBottom.value) NavigationBar {
            viewModel.tabBarItems.forEach { tab ->
                val selected = entry?.destination?.route == tab.route
                // The contacts badge adds friend requests to unread group notices: 2 requests and
                // 3 notices show 5. Other tabs show their own count, and a total of 0 or less
                // shows no badge.
                val badge = if (tab == viewModel.contacts) {
                    viewModel.badgeFriendAmount.intValue + viewModel.badgeGroupNotifyAmount.value.totalUnread
                } else tab.badgeAmount.intValue
                // The bar is drawn only while isShowBottom is true; the pages stay in the NavHost
                // either way.
                NavigationBarItem(
                    selected = selected,
                    onClick = {
                        navController.navigate(tab.route) {
                            // Popping to the start destination with saveState keeps the back stack
                            // from growing with each tab switch, and saves the page being left.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            // Tapping the tab already shown does not push a second copy of it.
                            launchSingleTop = true
                            // Reopening a tab brings back the state saved when it was left.
                            restoreState = true
                        }
                    },
                    icon = {
                        BadgedBox(badge = { if (badge > 0) Badge { Text(badge.toString()) } }) {
                            // The image swaps between its selected and unselected drawables.
                            // Color.Unspecified turns off the bar's tint, so the drawables keep
                            // their own colours.
                            Icon(painterResource(if (selected) tab.icon else tab.disableIcon), null, tint = Color.Unspecified)
                        }
                    },
                    label = { Text(stringResource(tab.title)) })
            }
        }
    }) { padding ->
        NavHost(
            navController, startDestination = viewModel.message.route, modifier = Modifier.padding(padding),
            enterTransition = NavEnterNone, exitTransition = NavExitNone,
            popEnterTransition = NavPopEnterNone, popExitTransition = NavPopExitNone
        ) {
            // Routes come from the same tab objects as the bar, so a tab and its page use the same
            // route string; the message page is also the start destination that popUpTo returns
            // to.
            composable(viewModel.message.route) { MessageComposeContent(this, it, imLogined, isConnectIM) }
            composable(viewModel.contacts.route) { ContactsComposeContent(this, it, contactViewModel, imLogined) }
            composable(viewModel.friendCircle.route) { ComposableSingletonsHomeActivity.friendCircleContent() }
            composable(viewModel.me.route) { MeCompose() }
        }
    }
}
