/*
 * Builds the conversation screen: a toolbar or select-mode title, a search button, a row of group
 * tabs and a pager with one conversation page per group. MessageCompose reads the groups and
 * select-mode state from a ConversationListGroupViewModel. Each ConversationPage gets its own
 * ConversationListViewModel keyed by group id and links it back to the group view model in a
 * launched effect. Tab taps and the in-page group menu both lead to switchGroup on the group view
 * model, which is given the pager state. In select mode the tabs are hidden and BottomOptionMenu
 * offers select all, mark read, delete and cancel.
 */
package com.prirolix.bis.message.ui.list2

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirolix.bis.common.R as CommonR
import com.prirolix.bis.common.ui.SearchButton
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.message.R
import com.prirolix.bis.message.compose.DelConversationComposeDialog
import com.prirolix.bis.message.repo.model.ConversationGroupBean
import com.prirolix.bis.message.theme.conversationBottomDiv
import com.prirolix.bis.message.ui.group.bottom.BottomGroupMangerMenu
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.error
import com.prirolix.lib.base.ui.theme.inputHint
import com.prirolix.lib.base.ui.theme.primary
import kotlinx.coroutines.launch

/**
 * Screen entry point; it reports resume and pause to the group view model as page visibility and
 * shows the caller's toolbar only outside select mode.
 */
@Composable
fun MessageCompose(
    toolbar: @Composable () -> Unit
) {
    val viewModel = viewModel<ConversationListGroupViewModel>()
    val scope = rememberCoroutineScope()
    val listConversationGroupList = viewModel.listConversationGroupList
    // The pager calls the pageCount lambda when it needs the count, so the page count tracks the
    // current size of the group list.
    val pagerState = rememberPagerState(
        pageCount = { listConversationGroupList.size }
    )
    val selectModel = viewModel.isSelectModel
    // With no groups nothing is drawn, and because this return comes before the DisposableEffect,
    // no lifecycle observer is registered and no visibility is reported until groups exist.
    if (listConversationGroupList.isEmpty()) {
        return
    }
    val behavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old observer before a
    // new one is added, so only one observer reports at a time.
    DisposableEffect(lifecycleOwner) {
        Log.e("MessageCompose", "launch")
        // Only ON_RESUME and ON_PAUSE matter, mapped to visible true and false; every other
        // lifecycle event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.reportPageVisible(true)
                    Log.e("MessageCompose", "ON_RESUME")
                }

                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.reportPageVisible(false)
                    Log.e("MessageCompose", "ON_PAUSE")
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Top padding equal to the status bar inset keeps the content below the status bar.
    Box(
        modifier = Modifier.padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
        ) {
            // selectModel is state read here, so entering or leaving select mode recomposes and
            // swaps the toolbar for a fixed 44dp title.
            if (!selectModel.value) {

                toolbar()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp), contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.message_group_operator),
                        style = MaterialTheme.typography.primary
                    )
                }
            }
            // Tab taps run switchGroup in a coroutine from scope, passing the pager state and the
            // full group list so the view model can move to the matching page.
            GroupNameMenuList(
                list = listConversationGroupList,
                behavior = behavior,
                selectModel.value,
                toEdit = {
                    viewModel.showConversationGroupManagerDialog()
                }
            ) {
                scope.launch {

                    viewModel.switchGroup(item = it, pagerState, listConversationGroupList)
                }
            }
            // beyondViewportPageCount equal to the group count lets pages other than the visible
            // one stay composed, with their view models and effects. With user scrolling disabled,
            // pages change only through switchGroup.
            HorizontalPager(
                state = pagerState, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                beyondViewportPageCount = listConversationGroupList.size,
                userScrollEnabled = false
            ) {
                // The callback passed here is fired by the group menu inside a page. It takes the
                // same switchGroup path as a tab tap.
                ConversationPage(page = it, listConversationGroupList[it]) {
                    scope.launch {
                        viewModel.switchGroup(item = it, pagerState, listConversationGroupList)
                    }
                }
            }
        }

    }
}

/**
 * Shows one group's conversations. The list view model is keyed by bean.id, so each group gets its
 * own instance. The group view model is requested without a key, so it resolves to the same
 * instance MessageCompose reads under the same store owner.
 */
@Composable
private fun ConversationPage(page: Int, bean: ConversationGroupBean, switchGroup: (ConversationGroupBean) -> Unit) {
    val viewModel = viewModel<ConversationListViewModel>(key = bean.id)
    val groupViewmodel = viewModel<ConversationListGroupViewModel>()
    val listConversationList = viewModel.listConversationList
    val ladingPage = viewModel.isLadingPage

    // remember without keys holds the first listState for the life of this composition, so the
    // scroll position stays tied to this page's view model.
    val state = remember {
        viewModel.listState
    }
    val allSelect = groupViewmodel.allSelect
    val selectModel = groupViewmodel.isSelectModel
    // Runs on first composition and again whenever bean changes. The group and group view model
    // are set before refreshHistory, so the refresh already sees both.
    LaunchedEffect(key1 = bean) {
        viewModel.setConversationGroup(bean)
        viewModel.setGroupViewModel(groupViewmodel)
        viewModel.refreshHistory()
    }
    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier) {
        Column(modifier = Modifier.fillMaxSize()) {

            // With no conversations, EmpView appears only once loading has finished, so a first
            // load shows a blank area instead of the empty message.
            if (listConversationList.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f), state = state
                ) {
                    // The header row is added only on the first page.
                    if (page == 0) {
                        item {
                            ConversationHeader(this@Column, viewModel)
                        }
                    }
                    // Rows are keyed by conversation id so item state follows the conversation
                    // when the list reorders. LazyColumn requires these keys to be unique.
                    itemsIndexed(listConversationList, key = { _, item -> item.id }) { _, item ->
                        ConversationItem(item, bean, selectModel, viewModel)
                    }

                }
            } else {

                if (!ladingPage.value) {
                    EmpView(topPadding = 121.dp)
                }
            }
            // The bottom menu is padded by the navigation bar inset so its actions sit above the
            // system navigation bar.
            if (selectModel.value) {
                BottomOptionMenu(
                    Modifier.padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                    allSelect.value,
                    selectAll = {
                        viewModel.selectAll()
                    }, setRead = {
                        coroutineScope.launch {
                            // In this coroutine exitSelectModel runs only after setRead returns,
                            // so select mode stays on until marking read completes.
                            viewModel.setRead()
                            groupViewmodel.exitSelectModel()
                        }
                    }, delete = {
                        viewModel.showDeSelectedConversationDialog()
                    }, cancel = {
                        groupViewmodel.exitSelectModel()
                    })
            }
        }
        // The dialogs sit at Box level after the Column, so they draw over the list and the bottom
        // menu.
        val listConversationGroupList = groupViewmodel.listConversationGroupList
        val showDelConversationDialog = viewModel.showDelConversationDialog
        val showBottomConversationManagerDialog = viewModel.showBottomConversationManagerDialog
        DelConversationComposeDialog(
            show = showDelConversationDialog.value,
            onDismiss = {
                viewModel.hideDelDialog()
            },
            onConfirm = {
                viewModel.deleteConversation(it)
                groupViewmodel.exitSelectModel()
            }
        )
        // Uses the shared group list; onSwitch forwards the chosen group to the switchGroup
        // callback from MessageCompose.
        BottomGroupMangerMenu(
            show = showBottomConversationManagerDialog.value,
            listConversationGroupList,
            onDismiss = {
                viewModel.hideConversationGroupDialog()
            }, onEdit = {
                viewModel.toEditConversionGroupPage()
            }, onSwitch = {
                switchGroup(it)

            })
    }

}

/**
 * Empty-state view: an image above a caption. A null text falls back to the built-in caption. The
 * default Dp.Unspecified width leaves the image at its own width.
 */
@Composable
fun EmpView(icon: Int = CommonR.drawable.common_empty_chat, topPadding: Dp = 20.dp, text: String? = null, imgW: Dp = Dp.Unspecified) {
    Box(
        modifier = Modifier
            .padding(top = topPadding)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = icon), contentDescription = "", modifier = Modifier.width(imgW))
            Text(
                text = text ?: "暂无会话",
                style = MaterialTheme.typography.inputHint
            )
        }
    }
}

/**
 * A 1dp divider followed by four evenly spaced actions. The all label is supplied by the caller,
 * which passes the group view model's allSelect text. Select all uses plain clickable, while the
 * other three go through debounceClickable.
 */
@Composable
fun BottomOptionMenu(
    modifier: Modifier,
    all: String,
    selectAll: () -> Unit,
    setRead: () -> Unit,
    delete: () -> Unit,
    cancel: () -> Unit
) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(MaterialTheme.colorScheme.conversationBottomDiv)
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 6.dp)
                .widthIn(50.dp, 80.dp)
                .clickable {
                    selectAll()
                }, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.message_conversation_select_all),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Text(
                text = all,
                style = MaterialTheme.typography.primary.copy(fontSize = 12.sp)
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .widthIn(50.dp, 80.dp)
                .debounceClickable { setRead() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.message_conversation_set_read),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "设为已读",
                style = MaterialTheme.typography.primary.copy(fontSize = 12.sp)
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .widthIn(50.dp, 80.dp)
                .debounceClickable { delete() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.message_conversation_del),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "删除",
                style = MaterialTheme.typography.error.copy(fontSize = 12.sp)
            )
        }
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .widthIn(50.dp, 80.dp)
                .debounceClickable { cancel() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_cancel),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Text(
                text = "取消",
                style = MaterialTheme.typography.primary.copy(fontSize = 12.sp)
            )
        }
    }
}

/**
 * Shows a search button and, outside select mode, the scrolling tab row with a menu icon that
 * calls toEdit. In select mode only the search button remains.
 */
@Composable
private fun GroupNameMenuList(
    list: List<ConversationGroupBean>,
    behavior: TopAppBarScrollBehavior,
    isSelectModel: Boolean,
    toEdit: () -> Unit,
    switchGroup: (ConversationGroupBean) -> Unit
) {
    Column(modifier = Modifier.padding(vertical = 8.dp), horizontalAlignment = Alignment.Start) {
        SearchButton(text = stringResource(id = R.string.message_search)) {
        }
        Spacer(modifier = Modifier.height(8.dp))
        if (!isSelectModel) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // select is -1 when no group has isSelect set. Keying the effect on it re-centres
                // the row each time the selected index changes.
                val select = list.indexOfFirst { it.isSelect.value }
                val state = rememberLazyListState()

                LaunchedEffect(key1 = select) {
                    state.centerItem(select)
                }
                LazyRow(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp, end = 56.dp), state = state
                ) {
                    items(list) { item ->
                        GroupNameItem(item, switchGroup)
                    }
                }

                Icon(
                    painter = painterResource(id = R.drawable.message_menu),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(32.dp)
                        .align(Alignment.CenterEnd)
                        .debounceClickable {
                            toEdit()
                        }
                )
            }
        }
    }
}

/**
 * Centers the item at index, in two steps. If it is already laid out, it scrolls straight to the
 * center. Otherwise it jumps so the item becomes visible, then tries the centering again.
 */
suspend fun LazyListState.centerItem(
    index: Int
) {
    // Scrolls the item at index into the middle of the viewport when it is visible
    suspend fun locateTarget(): Boolean {
        val layoutInfo = this.layoutInfo
        val fullVisibleWidth = layoutInfo.viewportSize.width -
                layoutInfo.beforeContentPadding -
                layoutInfo.afterContentPadding
        val target = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        if (target != null) {
            // Example: a 400px viewport with no padding gives fullVisibleWidth 400. For an 80px
            // item at offset 250, center = 200 − 40 = 160, so it scrolls by 90 and the item ends
            // at 160–240, around 200.
            val center = fullVisibleWidth / 2f - target.size / 2f
            animateScrollBy(target.offset - center)
            return true
        }

        return false
    }

    val hasLocated = locateTarget()
    if (hasLocated) return

    // Fallback when the target is not visible. Example: items 3–7 are visible, so medianIndex is 2
    // and centerLine is item 5. For index 10, 10 − 5 + 1 = 6, so scrollToItem(6) shows 6–10 with
    // the target last. For index 1, item 1 becomes the first.
    val visibleInfos = layoutInfo.visibleItemsInfo
    val centerLine = run {
        val medianIndex = visibleInfos.size / 2
        val medianItem = visibleInfos.getOrNull(medianIndex)
        medianItem?.index ?: -1
    }
    val positionToScroll = if (index > centerLine) {
        index - visibleInfos.size + 1
    } else {
        index
    }.coerceIn(0, layoutInfo.totalItemsCount)

    scrollToItem(positionToScroll)
    // The result of this second attempt is not checked; if the item is still not visible, no
    // further scrolling happens.
    locateTarget()
}

/**
 * Preview that renders only an empty theme wrapper.
 */
@Preview
@Composable
fun TestUser() {
    WiseWorldsTheme {
    }
}

/**
 * Preview of the bottom menu with an empty select-all label and no-op actions.
 */
@Preview
@Composable
fun BottomOptionMenuPrev() {
    BottomOptionMenu(modifier = Modifier, all = "", {}, {}, {}, {})
}
