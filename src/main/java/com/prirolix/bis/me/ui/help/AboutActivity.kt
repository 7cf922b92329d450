/*
 * Builds the about screen as a Compose activity: a logo and app name, a stack of rows for
 * feedback, current version, update check and two more items from separate composables, then an
 * ICP notice at the bottom. All screen state lives in one NotifyViewModel. onCreate asks it to
 * load config. Content reads its version, dialog flag, loading flag and progress. The dialog's
 * buttons call back into it to hide the dialog or to download and install the APK. ConfirmDialog
 * only decides whether the dialog exists, VersionContentCompose draws its body, and TestPrev
 * previews that body with sample text.
 */
package com.prirolix.bis.me.ui.help

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemText
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.me.R
import com.prirolix.bis.me.ui.setting.notify.NotifyViewModel
import com.prirolix.lib.base.constant.ARouterConstant
import com.prirolix.lib.base.extension.getVersionName
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.primary1
import com.prirolix.lib.base.ui.theme.text8b
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

class AboutActivity : BaseComposeActivity() {

    /**
     * Created lazily by viewModels() and scoped to this activity, so the same instance survives
     * configuration changes and is shared by every getter below.
     */
    private val notifyViewModel: NotifyViewModel by viewModels()
    /**
     * Page and title bar both return lightBg, so the title area blends into the body with no
     * colour seam.
     */
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg
    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg
    /**
     * The JVM getter is renamed because a property named viewModel would compile to getViewModel()
     * with no parameters, clashing with the getViewModel() override below that returns
     * BaseViewModel.
     */
    @get:JvmName("getAboutViewModel")
    val viewModel: NotifyViewModel
        get() = notifyViewModel

    /**
     * Hands the base class the same instance the UI reads, not a second view model.
     */
    override fun getViewModel(): BaseViewModel = notifyViewModel

    /**
     * onCreate runs again when the activity is recreated, for example on rotation, so loadConfig
     * is called again then even though the view model itself is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This loads the config once when the screen opens; the "检查更新" row checks the version.
        notifyViewModel.loadConfig()
    }

    @Composable
    override fun BoxScope.Content() {
        // A null version gives an empty dialog body rather than a crash; the three delegated reads
        // below make Content recompose whenever those states change.
        val version = notifyViewModel.version.value
        val noticeContent = version?.updateContent ?: ""
        val isShowVersionDialog by notifyViewModel.isShowVersion
        val currProgress by notifyViewModel.currentProgress
        val isLoading by notifyViewModel.isLoading
        Box {
            // The Dialog opens in its own window, so placing it first in this Box does not shift
            // the page layout; confirm passes the activity itself, which the download and install
            // call needs as its context.
            ConfirmDialog(isShowVersionDialog, "发现新版本", noticeContent, isLoading, currProgress,
                cancel = {
                    notifyViewModel.hideVersionDialog()
                },
                confirm = {
                    notifyViewModel.downLoadAndInstallApk(this@AboutActivity)
                }
            )
            // The inner column's weight(1f) makes it take all height left in the outer column,
            // with 12dp padding around the page content.
            Column {
                Column(
                    modifier = Modifier
                        .padding(12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Item1 holds the whole page, so the weighted column above is what lets its
                    // footer reach the bottom edge.
                    Item1()
                }
            }
        }
    }

    /**
     * Lays out the header, the row stack and the footer. The middle column has weight(1f), so it
     * fills the height left over. That pushes the ICP text to the bottom of the screen, 43dp above
     * the edge, whatever the number of rows.
     */
    @Composable
    fun Item1() {
        Column {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 28dp bottom padding is the gap between the logo block and the first row.
                    Box(modifier = Modifier.padding(bottom = 28.dp)) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painterResource(R.drawable.logo),
                                contentDescription = "app icon",
                                modifier = Modifier.size(80.dp)
                            )

                            // The app name is taken from the common module's R, written out in
                            // full because the imported R belongs to the me module.
                            Text(
                                text = stringResource(com.prirolix.bis.common.R.string.app_name),
                                style = MaterialTheme.typography.primary1.copy(
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.W400
                                )
                            )
                        }
                    }

                    // BoxBgItem gets 1 for the first row, 0 for middle rows and 2 for the last
                    // one, so the argument varies with the row's position in the stack.
                    BoxBgItem(1) {
                        // Navigation goes through ARouter by path constant, using this activity as
                        // the context to start from.
                        ItemGo(modifier = Modifier.fillMaxWidth(),
                            itemKey = "投诉与建议",
                            onClick = {
                                ARouter.getInstance().build(ARouterConstant.User.ME_SETTING_NOTIFY)
                                    .navigation(this@AboutActivity)
                            })
                    }
                    BoxBgItem(0) {
                        // Shows the installed version name from getVersionName; the empty onClick
                        // makes the row inert.
                        ItemText(modifier = Modifier.fillMaxWidth(),
                            itemKey = "当前版本号",
                            hint = this@AboutActivity.getVersionName(),
                            onClick = {}
                        )
                    }
                    BoxBgItem(0) {
                        // The click handler is built by AboutActivityUpdateAction from this
                        // activity on every recomposition of Item1, rather than written inline.
                        ItemTextGo(modifier = Modifier.fillMaxWidth(),
                            itemKey = "检查更新",
                            hint = "",
                            onClick = AboutActivityUpdateAction(this@AboutActivity)
                        )
                    }
                    BoxBgItem(0) {
                        AboutActivityUserAgreementItem()
                    }
                    BoxBgItem(2) {
                        AboutActivityPrivacyItem()
                    }
                }

                // 底部 ICP备案信息
                Text(
                    text = "赣ICP备0000000000号-0",
                    modifier = Modifier.padding(bottom = 43.dp),
                    style = MaterialTheme.typography.text8b.copy(
                        fontSize = 12.sp
                    )
                )
            }
        }
    }

    /**
     * Composes nothing while isShow is false. When shown, back press, outside tap and the close
     * icon in the body all end in cancel, so every way of closing the dialog goes through
     * hideVersionDialog.
     */
    @Composable
    fun ConfirmDialog(
        isShow: Boolean,
        title: String,
        content: String,
        isLoading: Boolean,
        currentProgress: Float,
        cancel: () -> Unit,
        confirm: () -> Unit,
    ) {
        if (isShow) {
            Dialog(
                onDismissRequest = { cancel() },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                VersionContentCompose(title, content, isLoading, currentProgress, cancel, confirm)
            }
        }

    }

    /**
     * Draws the dialog card. The Box stacks its children, so the Column is drawn over the
     * full-width title image: a row with the close icon at the start and the title centred, then
     * the notes, an optional progress bar and the update button.
     */
    @Composable
    private fun VersionContentCompose(
        title: String,
        content: String,
        isLoading: Boolean,
        currentProgress: Float,
        cancel: () -> Unit,
        confirm: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(9.dp))
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg)
        ) {

            Image(
                painter = painterResource(R.drawable.me_version_title),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.FillWidth
            )

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The title row spans the full width, so the centred title sits in the middle of
                // the card regardless of the close icon on the left.
                Box(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                ) {
                    Image(
                        painterResource(com.prirolix.lib.base.R.drawable.base_close), contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .align(Alignment.CenterStart)
                            .clickable {
                                // Tapping the icon closes the dialog the same way as a back press.
                                cancel.invoke()
                            }
                    )

                    Text(
                        text = title, modifier = Modifier
                            .align(
                                Alignment.Center
                            )
                            .wrapContentWidth(), style = MaterialTheme.typography.primary.copy(
                            fontSize = 18.sp
                        )
                    )
                }
                // Release notes are padded 20dp on the sides and 16dp above, below the title row.
                Text(
                    text = content, modifier = Modifier
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp)
                )

                // The bar exists only while isLoading is true, so the card grows by its height
                // once a download starts.
                if (isLoading) {
                    // Progress is read inside the lambda, which Material3 reads when drawing, so
                    // progress updates repaint the bar without rebuilding the card; the indicator
                    // works on a 0 to 1 scale.
                    LinearProgressIndicator(
                        progress = {
                            currentProgress
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // The button stays visible whether or not a download is running.
                TextButton(
                    text = "立即更新",
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 38.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth(),
                    onClick = { confirm() }
                )
            }
        }
    }

    /**
     * A design-time preview of the dialog body in the loading state, wrapped in the app theme so
     * the colour scheme and typography extensions resolve.
     */
    @Preview(showBackground = true)
    @Composable
    fun TestPrev() {
        // trimMargin strips each line's indentation up to and including the '|', so the text
        // starts flush left; the lone '|' line becomes the blank line between the two sections.
        val content =
            """修复：
            |1、发送消息时间错误的bug。
            |2、接收消息时时间错误的问题。
            |3、添加好友不填写内容的错误。
            |4、新用户打开聊天记录时展示错误。
            |5、播放视频时比例展示问题。
            |
            |新增：
            |1、语音通话。
            |2、AI 对话功能。
            |3、群聊添加表情动态功能。""".trimMargin()

        WiseWorldsTheme {
            VersionContentCompose("发现新版本", content,
                true, 100f,
                cancel = {}, confirm = {})
        }

    }

}
