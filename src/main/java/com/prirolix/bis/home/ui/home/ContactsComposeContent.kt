/*
 * Shows the contacts list in an animated navigation destination only while imLogined reads true;
 * otherwise this destination composes nothing.
 */
package com.prirolix.bis.home.ui.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.prirolix.bis.contacts.ui.list.ContactsCompose
import com.prirolix.bis.contacts.ui.list.ContactsViewModel

@Composable
internal fun AnimatedContentScope.ContactsComposeContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    contactViewModel: ContactsViewModel,
    imLogined: State<Boolean>
) {
    // Reading value here makes this recompose when login changes, so the list appears without
    // re-navigating.
    if (imLogined.value) {
        ContactsCompose(ComposableSingletonsHomeActivity.contactsToolBar, contactViewModel)
    }
}
