/*
 * Shows a chat search screen scoped to one id, with results that update as the query changes. The
 * id and key fields arrive from the intent. onInitData starts a search with them, and every edit
 * in the top bar's search field starts a new search with the same id. The list reads the view
 * model's result list and query, and draws each SearchChatInfo as a row with the query
 * highlighted. Tapping a row calls toChatPage, and pressing anywhere hides the soft keyboard.
 */
package com.prirolix.bis.message.ui.search

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.SearchComposeCancel
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.message.R
import com.prirolix.bis.message.repo.model.SearchChatInfo
import com.prirolix.bis.message.utils.highlightSearchText
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.secondary

import kotlinx.coroutines.launch

class SearchSubActivity : BaseComposeActivity() {

    /**
     * One view model instance backs the list, the top bar and getViewModel, so the query and
     * results they use are the same.
     */
    private val commonViewModel: SearchChatViewModel by viewModels()

    @JvmField
    var id: String = ""

    /**
     * Initial query from the intent's "KEY" extra; only used for the first search in onInitData.
     */
    @JvmField
    var key: String = ""

    override fun getViewModel(): BaseViewModel = commonViewModel

    override fun onInitData(intent: Intent) {
        super.onInitData(intent)
        // Runs the first search before the user types, so results for the passed key show on open.
        commonViewModel.onSearchKeyChange(id, key)
    }

    @Composable
    override fun BoxScope.Content() {
        val coroutineScope = rememberCoroutineScope()
        val controller = LocalSoftwareKeyboardController.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    coroutineScope.launch {
                        awaitPointerEventScope {
                            // Loops for the lifetime of the gesture scope, hiding the keyboard
                            // again on each new press rather than only the first.
                            while (true) {
                                // 按下时隐藏软键盘
                                awaitFirstDown()
                                controller?.hide()
                            }
                        }
                    }
                }, contentAlignment = Alignment.TopStart
        ) {
            PagerScreen()
        }

    }

    @Composable
    fun PagerScreen() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PageContent()
        }
    }

    @Composable
    private fun PageContent() {
        // Read as a plain list, not collected as state, unlike the query below.
        val result: List<Any> = commonViewModel.result
        // Collected so each row's highlight follows the current query; "" until the flow emits.
        val state = commonViewModel.searchQuery.collectAsState("")
        LazyColumn(modifier = Modifier.fillMaxSize(), content = {
            items(result.size) { index ->
                val item = result[index]
                // Only SearchChatInfo has a branch; an item of any other type still takes an index
                // but draws nothing.
                when (item) {
                    is SearchChatInfo -> ChatComposeItem(item, state.value) {
                        commonViewModel.toChatPage(it)
                    }
                }

            }
        })
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.primaryContainer
    }

    @Composable
    override fun isCustomTopBar(): Boolean {
        return true
    }

    @Composable
    override fun CustomTopBarCompose() {
        // The same query flow feeds the text field, so it shows the key from the intent before any
        // typing.
        val state = commonViewModel.searchQuery.collectAsState("")
        Box(
            modifier = Modifier
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .height(44.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            SearchComposeCancel(
                modifier = Modifier
                    .padding(start = 16.dp),
                state.value,
                stringResource(R.string.message_search),
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                ),
                iconSize = 16.dp,
                iconPadding = 12.dp, cancel = {
                    finish()
                }) {
                // Each edited text triggers a new search, keeping the id from the intent.
                commonViewModel.onSearchKeyChange(id, it)
            }


        }

    }

    /**
     * The key parameter shadows the activity field and holds the live query here.
     */
    @Composable
    fun ChatComposeItem(
        item: SearchChatInfo,
        key: String,
        toChatPage: (SearchChatInfo) -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .debounceClickable {
                    toChatPage(item)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            // A null faceUrl is passed as an empty path.
            HeadImage(path = item.faceUrl ?: "", false)
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.showName,
                    modifier = Modifier.weight(1f, false),
                    style = MaterialTheme.typography.primary
                )
                // Message text comes from the view model for item.chat, with matches of the
                // current query highlighted.
                Text(
                    text = (commonViewModel.getDisplayMessage(item.chat).toString() ?: "")
                        .highlightSearchText(key = key),
                    modifier = Modifier
                        .weight(1f, false)
                        .padding(top = 8.dp),
                    style = MaterialTheme.typography.secondary.copy(fontSize = 14.sp)
                )
            }
        }
    }

}
