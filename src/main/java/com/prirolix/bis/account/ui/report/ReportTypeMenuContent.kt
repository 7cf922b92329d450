/*
 * Builds the report type bottom sheet body: a 44dp header with a close icon and centered title,
 * then a list of the given DictTypeResp entries, each drawn by activity.GroupItem. Closing and
 * selecting both get the same scope, sheetState and onDismiss, through closeReportTypeMenu and
 * selectReportType.
 */
package com.prirolix.bis.account.ui.report

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolix.bis.common.R
import com.prirolix.bis.common.repo.response.DictTypeResp
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.primary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the report type bottom sheet: a header with a close button and title,
 * followed by the list of selectable report types.
 */
@Composable
internal fun ColumnScope.ReportTypeMenuContent(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    reportTypeList: List<DictTypeResp>,
    activity: UserReportActivity,
    onClickItem: (DictTypeResp) -> Unit,
) {
    Column {
        // contentAlignment centers the title; the close icon overrides it with its own CenterStart
        // alignment.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // closeReportTypeMenu runs during composition, and the value it returns becomes the
            // tap handler.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .debounceClickable(
                        onClick = closeReportTypeMenu(
                            scope = scope,
                            sheetState = sheetState,
                            onDismiss = onDismiss,
                        )
                    ),
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "close"
            )
            // The title uses the account module's R by full name because the imported R is the
            // common module's.
            Text(
                text = stringResource(id = com.prirolix.bis.account.R.string.account_user_report_type),
                style = MaterialTheme.typography.primary.copy(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500
                ),
            )
        }
        // Height stays 430dp at any list size; padding precedes background, so the 12dp bands
        // above and below are left unfilled.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(430.dp)
                .padding(vertical = 12.dp)
                .background(color = MaterialTheme.colorScheme.primaryContainer)
        ) {
            // Every item reports the same null content type, so any item's composition may be
            // reused for any other; the index is unused.
            itemsIndexed(
                reportTypeList,
                contentType = { _, _ -> null }) { _, resp ->
                activity.GroupItem(
                    resp,
                    {
                        // The tap callback is not a coroutine, so selectReportType runs in one
                        // launched on scope, with the tapped entry and onClickItem.
                        scope.launch {
                            selectReportType(
                                onClickItem = onClickItem,
                                dictTypeResp = resp,
                                sheetState = sheetState,
                                onDismiss = onDismiss
                            )
                        }
                    })
            }
        }
    }
}
