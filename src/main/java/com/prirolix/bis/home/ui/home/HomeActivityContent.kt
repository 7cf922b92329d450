/*
 * Wraps the home screen in a Material surface and passes every argument through unchanged, keeping
 * no state of its own.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.prirolix.bis.contacts.ui.list.ContactsViewModel

// Root content of HomeActivity: a full-size surface in the theme's background color.
@Composable
internal fun HomeActivityContent(
    activity: HomeActivity,
    navController: NavHostController,
    imLogined: State<Boolean>,
    isConnectIM: MutableState<Boolean>,
    contactViewModel: ContactsViewModel
) {
    // Filling the whole size lets the background color show everywhere, even where the screen
    // itself draws nothing.
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Arguments go in by position, so their order must match this screen's parameter list;
        // isConnectIM is writable here while imLogined is only readable.
        HomeActivityScreen(
            activity,
            navController,
            imLogined,
            isConnectIM,
            contactViewModel
        )
    }
}
