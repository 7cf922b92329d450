/*
 * Builds the screen for reporting a user: the user picks a report type from a bottom sheet, writes
 * a description, attaches images and, after confirming a dialog, hands the description and images
 * to the view model's report call. The user id comes in through router injection in onInitData and
 * is copied into the view model, which then loads the report types. The view model owns the type
 * list, the selected type and the isBlack flag; the screen keeps the description, the image list
 * and the sheet's visibility in its own Compose state. Submit stays disabled until a type, a
 * description and at least one image are all present.
 */
package com.prirolix.bis.account.ui.report

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.luck.picture.lib.entity.LocalMedia
import com.prirolix.bis.account.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.repo.response.DictTypeResp
import com.prirolix.bis.common.ui.FeedbackInput
import com.prirolix.bis.common.ui.ImagePicker
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.RequiredContentColor
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.TEXT_BBBBBBBB
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.primary
import kotlinx.coroutines.launch

class UserReportActivity : BaseComposeActivity() {
    internal val reportViewModel: UserReportViewmodel by viewModels()

    /**
     * Starts as an empty string and only takes the routed value once router().inject runs in
     * onInitData.
     */
    @Autowired(name = "userId")
    @JvmField
    var userId: String = ""

    val LocalMediaSaver: Saver<LocalMedia, Map<String, Any>> = Saver(
        save = {
            mapOf<String, Any>(
                "path" to (it.path ?: ""),
                "mimeType" to (it.mimeType ?: "")
            )
        },
        restore = {
            LocalMedia().apply {
                path = it["path"] as String
                mimeType = it["mimeType"] as String
            }
        }
    )

    override fun getTitleText(): String {
        return getString(R.string.account_user_report_title)
    }

    override fun getViewModel(): BaseViewModel {
        return reportViewModel
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun onInitData(intent: Intent) {
        // Injection has to come before the next line, or the view model would be given the empty
        // default instead of the routed user id.
        router().inject(this)
        reportViewModel.userId = userId
        // Starts loading the report types that the bottom sheet later lists through
        // reportViewModel.reportTypeList.
        reportViewModel.getReportTypeList()
    }

    @Composable
    override fun BoxScope.Content() {
        // Turned on by tapping the type row and off by ReportTypeMenu's dismiss callback; while
        // false the sheet is not composed at all.
        val isShowChoose = remember {
            mutableStateOf(false)
        }

        // remember keeps the list reference read on first composition and passes that same object
        // to ReportTypeMenu on every recomposition.
        val reportTypes = remember {
            reportViewModel.reportTypeList
        }
        // The delegate reads the view model's state on each access, so a new selection recomposes
        // the row and the submit check.
        val selectedType by remember {
            reportViewModel.selectedReportType
        }

        // rememberSaveable keeps the typed description when the activity is recreated; the image
        // list below uses plain remember, so it starts empty again after recreation.
        val reportDesc = rememberSaveable() {
            mutableStateOf("")
        }

        val fileList = remember {
            mutableStateOf(emptyList<LocalMedia>())
        }

        // Recomputed only when one of the three states it reads changes. For example, a chosen
        // type, the description "abc" and no images give false; adding one image makes it true.
        val isSubmitEnable by remember {
            derivedStateOf {
                selectedType != null && reportDesc.value.isNotEmpty() && fileList.value.isNotEmpty()
            }
        }

        // Picks the description text shown below and is handed to the switch item, so both follow
        // the same flag.
        val isBlack = reportViewModel.isBlack

        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole row is the tap target, so tapping anywhere in it opens the type sheet.
            ReportTypeRow(
                selectedType,
                Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(start = 16.dp, end = 16.dp)
                    .debounceClickable {
                        isShowChoose.value = true
                    }
            )

            // The callbacks write straight back into this screen's state, so the inputs hold no
            // state of their own and the submit check sees every edit.
            ReportContentColumn(
                reportDesc.value,
                {
                    reportDesc.value = it
                },
                fileList.value,
                {
                    fileList.value = it
                },
                Modifier
                    .padding(top = 20.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(16.dp)
            )

            BoxBgItem(type = 3) {
                Column(
                    Modifier.padding(12.dp)
                ) {
                    Text(
                        stringResource(id = R.string.account_back_level_7),
                        style = MaterialTheme.typography.titleLarge,
                        color = Color.White
                    )
                    Text(
                        buildAnnotatedString {
                            // Shows one of two descriptions depending on the current isBlack
                            // value, and switches as soon as the flag changes.
                            append(stringResource(id = if (isBlack.value) R.string.account_black_desc_2 else R.string.account_black_desc_1))
                        },
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Builds an item from the shared isBlack state and this activity, then calls
                    // the result immediately so it is emitted inside this column.
                    UserReportActivityBlackSwitchItem(isBlack, this@UserReportActivity)()
                }
            }

            // Enabled only while isSubmitEnable is true, so the confirm dialog cannot be opened
            // with a field missing.
            TextButton(
                text = stringResource(id = R.string.account_feedback_submit),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                enabled = isSubmitEnable,
                onClick = debounceClick {
                    // Nothing is sent until the dialog is confirmed. The description and images
                    // are read at that moment; the view model adds the selected type.
                    showCommonDialog(
                        subText = getString(R.string.account_user_report_confirm_dialog_text),
                        confirmText = getString(R.string.account_report_confirm),
                        onConfirm = {
                            reportViewModel.report(
                                reportDesc.value,
                                fileList.value
                            )
                        }
                    )
                }
            )

        }


        // Placed after the Column in the BoxScope, so the sheet is laid out apart from the form;
        // it emits nothing while isShowChoose is false.
        ReportTypeMenu(
            isShowChoose.value,
            reportTypes,
            {
                isShowChoose.value = false
            },
            {
                // Selection goes through the view model, which updates selectedReportType; the row
                // and each sheet item's check icon read that value.
                reportViewModel.onClickReportType(it)
            }
        )
    }

    @Composable
    private fun ReportTypeRow(selectedType: DictTypeResp?, modifier: Modifier = Modifier) {
        val reportTypeText = buildAnnotatedString {
            append(stringResource(id = R.string.account_user_report_type))
            withStyle(SpanStyle(color = RequiredContentColor)) {
                append(stringResource(id = com.prirolix.bis.common.R.string.common_feedback_required))
            }
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = reportTypeText,
                style = MaterialTheme.typography.primary
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows an empty string until a type has been chosen.
                Text(
                    text = selectedType?.dictLabel ?: "",
                    color = TEXT_BBBBBBBB,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Image(
                    painter = painterResource(R.drawable.account_ic_top_message_arrow),
                    contentDescription = "chooseReportType",
                    modifier = Modifier.padding(start = 4.dp).size(17.dp, 14.dp).rotate(270f)
                )
            }
        }
    }

    @Composable
    private fun ReportContentColumn(
        reportDesc: String,
        onReportDescChange: (String) -> Unit,
        fileList: List<LocalMedia>,
        onFileChange: (result: List<LocalMedia>) -> Unit,
        modifier: Modifier = Modifier
    ) {
        Column(
            modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FeedbackInput(
                title = stringResource(id = R.string.account_user_report_desc),
                maxLength = 500,
                placeholder = stringResource(id = R.string.account_user_report_desc_hint),
                text = reportDesc,
                onTextChange = onReportDescChange
            )

            Spacer(Modifier.height(32.dp))

            // Sets the image limit to 5 and passes it on to ImagePicker.
            ImageInput(fileMaxCount = 5, fileList = fileList, onFileChange = onFileChange)
        }
    }

    @Composable
    private fun ImageInput(
        fileMaxCount: Int,
        fileList: List<LocalMedia>,
        onFileChange: (result: List<LocalMedia>) -> Unit
    ) {
        val fileText = buildAnnotatedString {
            append(stringResource(id = R.string.account_user_report_image))
            withStyle(SpanStyle(color = RequiredContentColor)) {
                append(stringResource(id = com.prirolix.bis.common.R.string.common_feedback_required))
            }
        }
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = fileText,
                style = MaterialTheme.typography.primary
            )

            Text(
                stringResource(id = R.string.account_user_report_image_desc),
                modifier = Modifier.padding(top = 8.dp),
                color = TEXT_BBBBBBBB,
                style = MaterialTheme.typography.titleSmall
            )

            Spacer(Modifier.height(8.dp))

            ImagePicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                fileMaxCount = fileMaxCount,
                fileList = fileList,
                onFileChange = onFileChange
            )

        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ReportTypeMenu(
        show: Boolean,
        reportTypeList: List<DictTypeResp>,
        onDismiss: () -> Unit,
        onClickItem: (DictTypeResp) -> Unit
    ) {
        // Returning early removes the sheet from composition, so its sheet state and scope are
        // created again each time it opens.
        if (!show) {
            return
        }
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState()
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs if the hide job is cancelled, so onDismiss only
                    // fires when the sheet really ended up hidden.
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = MaterialTheme.colorScheme.secondaryBg,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            Column(Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.account_user_report_type),
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                reportTypeList.forEachIndexed { index, item ->
                    key(item) {
                        GroupItem(item) {
                            // The selection is reported before the sheet starts hiding, so the row
                            // already shows the new type when the sheet closes.
                            onClickItem(item)
                            scope.launch {
                                sheetState.hide()
                            }.invokeOnCompletion {
                                if (!sheetState.isVisible) {
                                    onDismiss()
                                }
                            }
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))
            }
        }
    }

    @Composable
    fun GroupItem(item: DictTypeResp, onClick: () -> Unit) {
        // Compares the view model's current selection with this item using ==, so only the
        // matching entry shows the selected icon and it switches when the selection changes.
        val icon by remember {
            derivedStateOf {
                if (reportViewModel.selectedReportType.value == item) com.prirolix.bis.common.R.drawable.ic_selected
                else com.prirolix.bis.common.R.drawable.ic_unselected_stroke
            }
        }

        Box(modifier = Modifier
            .debounceClickable {
                onClick()
            }, contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.dictLabel,
                    style = MaterialTheme.typography.primary
                )
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = "selected",
                    modifier = Modifier
                        .size(20.dp)
                )
            }

            // Aligned to the bottom of the Box and indented by 16dp from the start, so it lines up
            // with the label text.
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
    }

    @Composable
    @Preview(showBackground = true)
    private fun PreviewContent() {
        WiseWorldsTheme {
            Box(Modifier.fillMaxSize())
        }
    }
}
