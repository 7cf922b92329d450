/*
 * Shows collection entries in a lazily built, scrollable list, wrapping each in a CollectionItem
 * whose body is picked by the entry's content type code. Long presses and taps are passed back to
 * the caller, and each tap also carries the current select-mode flag. The caller owns the scroll
 * position through the LazyListState it supplies.
 */
package com.prirolix.bis.me.ui.collect.compose

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.prirolix.bis.common.datamodel.CollectionInfo
import com.prirolix.bis.common.ui.collection.CollectionItem
import com.prirolix.bis.common.ui.collection.FileItem
import com.prirolix.bis.common.ui.collection.ImageItem
import com.prirolix.bis.common.ui.collection.LinkItem
import com.prirolix.bis.common.ui.collection.LocationItem
import com.prirolix.bis.common.ui.collection.NoteItem
import com.prirolix.bis.common.ui.collection.TextItem
import com.prirolix.bis.common.ui.collection.VideoItem

/**
 * The isSelectMode passed to onClick is the value from the last composition, so the caller learns
 * which mode the list was drawn in when the tap happened.
 */
@Composable
fun CollectionListCompose(
    state: LazyListState,
    collectionList: List<CollectionInfo>,
    isSelectMode: Boolean,
    modifier: Modifier = Modifier,
    onLongClick: (CollectionInfo) -> Unit,
    onClick: (isSelectMode: Boolean, info: CollectionInfo) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The list fills the Column, so the caller's modifier sets the list's size and placement.
        LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
            itemsIndexed(
                collectionList,
                key = { index, item -> item.id + index }) { _, info ->
                CollectionItem(
                    modifier = Modifier.combinedClickable(
                        onLongClick = { onLongClick(info) },
                        onClick = { onClick(isSelectMode, info) }
                    ), info, isSelectMode, info.isNote
                ) {
                    // The body is chosen by the item's content type code
                    when (info.contentType) {
                        1 -> TextItem(info = it)
                        2 -> ImageItem(info = it)
                        3 -> VideoItem(info = it)
                        4 -> FileItem(info = it)
                        7 -> LinkItem(info = it)
                        5 -> LocationItem(info = it)
                        // Codes not listed here, such as 6, reach the empty branch, so the entry
                        // still gets its CollectionItem wrapper and click handlers but no body.
                        99 -> NoteItem(info = it)
                        else -> {}
                    }
                }
            }
        }
    }
}
