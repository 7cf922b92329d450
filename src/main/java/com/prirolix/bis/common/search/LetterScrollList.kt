package com.prirolix.bis.common.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolix.api.contacts.IndexListBean
import com.prirolix.api.home.UIStrategy
import com.prirolix.bis.common.R
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.lightClickText
import com.prirolix.lib.base.ui.theme.secondary
import kotlinx.coroutines.launch

/**
 * A list filed by letter: the sections of [listData], each under its letter, then the count of its
 * entries less the [listSize] fixed ones, and with [showIndexBar] a bar of the letters that
 * scrolls to a section.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LetterScrollList(
    listData: SnapshotStateList<IndexListBean>,
    showIndexBar: Boolean,
    listSize: Int,
    uiStrategy: UIStrategy? = null,
) {
    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The list position where each letter's header stands.
    val headers = HashMap<Char, Int>()
    var position = 0
    listData.forEach { section ->
        section.letter?.let { headers[it] = position++ }
        position += section.items.size
    }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(state = state, modifier = Modifier.fillMaxSize()) {
            listData.forEach { section ->
                section.letter?.let { letter ->
                    item(key = "letter-$letter") {
                        Text(letter.toString(), style = MaterialTheme.typography.secondary,
                            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.lightBg)
                                .padding(horizontal = 16.dp, vertical = 4.dp))
                    }
                }
                items(section.items.size, itemContent = IndexBeanItem(section.items, uiStrategy) as @Composable LazyItemScope.(Int) -> Unit)
            }
            item(content = FriendCountItem(position - headers.size - listSize) as @Composable LazyItemScope.() -> Unit)
        }
        if (showIndexBar && headers.isNotEmpty()) {
            Column(Modifier.align(Alignment.CenterEnd).padding(end = 4.dp)) {
                headers.keys.sortedWith(compareBy<Char> { it == '#' }.thenBy { it }).forEach { letter ->
                    Text(letter.toString(), style = MaterialTheme.typography.lightClickText.copy(fontSize = 11.sp),
                        modifier = Modifier.clickable { scope.launch { state.scrollToItem(headers.getValue(letter)) } }
                            .padding(horizontal = 4.dp, vertical = 1.dp))
                }
            }
        }
    }
}

/** The count under a friend list. */
@Composable
fun FriendCountCompose(size: Int) {
    Text(stringResource(R.string.common_friend_count, size), style = MaterialTheme.typography.secondary,
        textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp))
}

/** The count under a group list. */
@Composable
fun GroupManager(size: Int) {
    Text(stringResource(R.string.common_group_count, size), style = MaterialTheme.typography.secondary,
        textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp))
}
