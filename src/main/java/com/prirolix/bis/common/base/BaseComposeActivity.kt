/*
 * Supplies a base activity for Compose screens: a subclass provides a view model and a body, and
 * this class wraps the body in the app theme, a title bar inside a Scaffold, an empty-state view,
 * a loading overlay and one confirm dialog. onCreate stores the view model, runs onInitData, sets
 * the default back icon and then sets the content. Title, back icon, loading and empty flags are
 * read from the view model's state, so the screen redraws when they change. Open hook methods let
 * subclasses swap colors, paddings, the top bar, a top background image and the back action.
 */
package com.prirolix.bis.common.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.prirolix.bis.common.ui.ConfirmTitleDialog
import com.prirolix.bis.common.ui.Loading
import com.prirolix.bis.common.ui.UICommonTitleBar
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.inputHint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

abstract class BaseComposeActivity : BaseBisActivity() {
    /**
     * Set in onCreate before anything reads it. ContentView and onDestroy use this field, while
     * setContent and the finish observer call getViewModel() again.
     */
    private lateinit var viewModel: BaseViewModel

    /** The confirm dialog [showCommonDialog] opened: its text, confirm text and action; null when none is. */
    private val commonDialog = mutableStateOf<Triple<String, String, () -> Unit>?>(null)

    /** Asks to confirm [subText]; tapping [confirmText] closes the dialog and runs [onConfirm]. */
    fun showCommonDialog(subText: String, confirmText: String, onConfirm: () -> Unit) {
        // Only one dialog is kept: a second call before the first is answered replaces the first
        // one's text and action.
        commonDialog.value = Triple(subText, confirmText, onConfirm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel()
        enableEdgeToEdge()
        // Runs after the view model is stored and before content is set, so a subclass can move
        // intent data into the view model before the first composition.
        onInitData(intent)
        //自带返回图标
        viewModel.setBackIcon(com.prirolix.lib.base.R.drawable.base_back)
        setContent {
            // loading is a flow collected into state and showEmptyView is read as a Compose state,
            // so a change in either recomposes the template.
            val loading by getViewModel().loading.collectAsState()
            val showEmptyView by getViewModel().showEmptyView
            TemplateContent(
                content = { Content() },
                loading = loading,
                isShowEmp = showEmptyView
            )
        }

        // map is used only for its side effect: each true value finishes the activity, and
        // collection stops with lifecycleScope when the activity is destroyed.
        getViewModel().isDestroyActivity.map {
            if (it) finish()
        }.launchIn(lifecycleScope)
    }

    open fun onInitData(intent: Intent) {
    }

    @Composable
    abstract fun BoxScope.Content()

    /**
     * 外面修改方法
     */
    abstract fun getViewModel(): BaseViewModel

    @Composable
    fun TemplateContent(
        content: @Composable BoxScope.() -> Unit,
        loading: Boolean,
        isShowEmp: Boolean
    ) {
        WiseWorldsTheme {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // Any value not above zero, such as the default -1, means no background image.
                // With an image, the image is drawn first across the top, and the title bar and
                // content get Transparent colors so the image shows through behind them.
                if (getTopBgImage() > 0) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background (color = getContainerColor() ?: MaterialTheme.colorScheme.surface),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(getTopBgImage()),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getTopBgImageHeight()),
                            contentScale = ContentScale.FillBounds
                        )
                    }

                    ContentView(
                        isShowEmp,
                        content,
                        Color.Transparent,
                        Color.Transparent
                    )
                } else {
                    ContentView(
                        isShowEmp,
                        content,
                        getTitleContainerColor(),
                        getContainerColor()
                    )
                }
                // Drawn after the content in the same Box, so the loading indicator and the dialog
                // sit above it.
                Loading(loading)
                // Dismissing clears the state. Confirming clears it first and then runs the
                // action, so an action that calls showCommonDialog again opens a new dialog
                // instead of being wiped.
                commonDialog.value?.let { (text, confirmText, onConfirm) ->
                    ConfirmTitleDialog(true, "", text, { commonDialog.value = null }, { commonDialog.value = null; onConfirm() }, confirmText)
                }
            }
        }
    }

    /**
     * Height that the top background image is stretched to with FillBounds; it is used only when
     * getTopBgImage is above zero.
     */
    open fun getTopBgImageHeight(): Dp {
        return 176.dp
    }

    open fun getBackId(): Int {
        return -1
    }

    @Composable
    open fun getTitleContainerColor(): Color? {
        return null
    }

    @Composable
    open fun getContainerColor(): Color? {
        return null
    }

    /**
     * When true, the common title bar is not drawn and CustomTopBarCompose fills the top bar slot.
     */
    @Composable
    open fun isCustomTopBar(): Boolean {
        return false
    }

    @Composable
    open fun getTopBgImage(): Int {
        return -1
    }

    @Composable
    open fun CustomTopBarCompose() {
    }

    @Composable
    private fun BoxScope.ContentView(
        isShowEmp: Boolean,
        content: @Composable BoxScope.() -> Unit,
        titleContainerColor: Color?,
        getContainerColor: Color?
    ) {
        val layoutDirection: LayoutDirection = LocalLayoutDirection.current
        val title by viewModel.title
        val number by viewModel.number
        val backIcon by viewModel.backIcon
        val backIconTint by viewModel.backIconTint
        // A non-empty getTitleText wins over the view model's title; the default empty string
        // falls back to that title.
        val titleText = getTitleText().ifEmpty { title }

        Scaffold(
            topBar = {
                if (isCustomTopBar()) {
                    CustomTopBarCompose()
                } else {
                    // Tapping the back icon calls action(), which by default goes through the back
                    // dispatcher.
                    UICommonTitleBar(
                        title = titleText,
                        containerColor = titleContainerColor,
                        action = { TitleRightAction() },
                        tint = backIconTint,
                        icon = painterResource(backIcon),
                        number = number,
                        onClick = { action() }
                    )
                }
            },
            containerColor = getContainerColor ?: MaterialTheme.colorScheme.background,
        ) {
            // The Surface falls back to the surface color, while the Scaffold behind it falls back
            // to background. With a top image, both receive Transparent.
            val containerColor = getContainerColor ?: MaterialTheme.colorScheme.surface
            val startPadding = it.calculateStartPadding(layoutDirection)
            val endPadding = it.calculateEndPadding(layoutDirection)
            // A non-null override replaces the Scaffold's inner padding, which includes the top
            // bar's height. For example, returning 0.dp lets content start under the title bar.
            // Start and end padding always come from the Scaffold.
            val topPadding = getTopPadding() ?: it.calculateTopPadding()
            val bottomPadding = getBottomPadding() ?: it.calculateBottomPadding()

            Surface(
                modifier = Modifier
                    .padding(
                        start = startPadding,
                        end = endPadding,
                        top = topPadding,
                        bottom = bottomPadding
                    )
                    .fillMaxSize(),
                color = containerColor,
            ) {
                // The empty view replaces the subclass content rather than overlaying it.
                if (isShowEmp) {
                    EmpView()
                } else {
                    content()
                }
            }
        }
    }

    open fun getBottomPadding(): Dp? {
        return null
    }

    open fun getTopPadding(): Dp? {
        return null
    }

    /**
     * Tells the view model to exit before the activity's own teardown.
     */
    override fun onDestroy() {
        viewModel.onExit()
        super.onDestroy()
    }

    open fun getTitleText(): String {
        return ""
    }

    @Composable
    open fun TitleRightAction() {

    }

    /**
     * Asks the dispatcher to handle a back press, so registered back callbacks run before the
     * activity's default back handling.
     */
    open fun action() {
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable
    fun EmpView(
        icon: Int = com.prirolix.bis.common.R.drawable.common_empty_view,
        topPadding: Dp = 20.dp,
        text: String? = null,
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier
                .padding(top = topPadding)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = ""
                )
                // A null text falls back to the shared empty tip from getStringId.
                Text(
                    text ?: stringResource(getStringId()),
                    style = MaterialTheme.typography.inputHint
                )


            }
        }
    }
    fun getStringId(): Int {
        return com.prirolix.bis.common.R.string.common_emp_tips
    }

    /**
     * Renders EmpView with all defaults: the common empty icon, 20 dp top padding and the default
     * tip.
     */
    @Composable
    fun EmpViewTest() {
        EmpView()
    }
}
