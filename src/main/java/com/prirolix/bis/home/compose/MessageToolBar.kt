/*
 * Draws the home top bar with a dropdown menu. MessageToolBar keeps the menu's open flag itself,
 * and MessageHead's action sets it. Choosing an item closes the menu and hands its MenuModel,
 * route included, to the caller, which decides what to do with it.
 */
package com.prirolix.bis.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolix.bis.home.R
import com.prirolix.bis.home.model.MenuModel

/** The items of the "+" menu. */
val homeMenu = listOf(
    MenuModel(R.drawable.home_add_friend, com.prirolix.bis.contacts.R.string.contacts_add, "/contacts/addFriend"),
    MenuModel(R.drawable.home_add_group, com.prirolix.bis.contacts.R.string.contacts_create_group, "/contacts/createGroup"),
    MenuModel(R.drawable.home_scan, R.string.account_scan_other, "/home/scan"),
)

/** The home toolbar: [MessageHead] whose "+" opens [homeMenu]; a tapped item goes to [onClick]. */
@Composable
fun MessageToolBar(title: String, isShowNetState: Boolean, isConnectIm: Boolean, onClick: (MenuModel) -> Unit) {
    // The open flag is local state, so the menu starts closed each time the toolbar enters
    // composition.
    var expanded by remember { mutableStateOf(false) }
    // The outer Box stacks the anchor on the toolbar, so the anchor can be placed relative to it.
    Box {
        MessageHead(title, isShowNetState, isConnectIm) { expanded = true }
        // The menu is anchored to an empty box in the toolbar's bottom-end corner, so the dropdown
        // opens below its right edge.
        Box(Modifier.align(Alignment.BottomEnd)) {
            // A tap outside or back only closes the menu, and no item is reported.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Items appear in homeMenu's order. A tap closes the menu first, then passes the
                // item to onClick.
                homeMenu.forEach { menu ->
                    DropdownMenuItem(
                        text = { Text(stringResource(menu.title)) },
                        leadingIcon = { Image(painterResource(menu.icon), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        onClick = {
                            expanded = false
                            onClick(menu)
                        })
                }
            }
        }
    }
}
