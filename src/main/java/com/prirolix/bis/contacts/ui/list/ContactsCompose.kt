/*
 * Builds the full-screen contacts screen: a column inset below the status bar holds the caller's
 * toolbar, a search button that routes to the search activity, and a letter-indexed list of the
 * view model's friend data. A confirm dialog sits in the same Box, shown from the view model's
 * isShowDelFriedDialog value and closed through dismissDelFriend.
 */
package com.prirolix.bis.contacts.ui.list

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirolix.bis.common.search.LetterScrollList
import com.prirolix.bis.common.ui.ConfirmDialog
import com.prirolix.bis.common.ui.SearchButton
import com.prirolix.bis.contacts.R
import com.prirolix.lib.base.extension.router

/**
 * 联系人列表
 * 上方搜索框，下方好友列表
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun ContactsCompose(
    toolbar: @Composable () -> Unit, viewModel: ContactsViewModel = viewModel()
) {
    val showDelFriedDialog = viewModel.isShowDelFriedDialog
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The top padding equals the status bar height, so the toolbar is not drawn under it.
        Column(
            modifier = Modifier.padding(
                top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding(),
            )
        ) {
            toolbar()


            SearchButton(stringResource(R.string.contacts_search) ){
                // 搜索用户
                router().build("/message/SearchActivity").navigation()
            }


            // weight(1f, false) caps the list at the leftover height without forcing it to fill
            // that space.
            Box(
                modifier = Modifier.weight(1f, false)
            ){
                LetterScrollList(
                    listData = viewModel.friedList,
                    showIndexBar = true,
                    listSize = viewModel.listSize
                )
            }



        }
        // Placed after the Column inside the Box, so it draws above the list when shown.
        ConfirmDialog(
            showDelFriedDialog.value,
            content = "确定和他解除好友关系吗？",
            onDismiss = {
                viewModel.dismissDelFriend()
            },
            onConfirm = {},
        )
    }
}
