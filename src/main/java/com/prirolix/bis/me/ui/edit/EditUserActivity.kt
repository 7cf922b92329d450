/*
 * Builds the profile editing screen in Compose: each composition reads the user fields from the
 * activity-scoped view model and renders them as a list of grouped rows. Three bottom menus are
 * shown or hidden by view model flags: avatar source, gender and birthday. The avatar comes either
 * from a gallery flow or from a camera screen whose result returns through a launcher registered
 * in onInitData, so onInitData must run before startCamera launches it. Choices go back to the
 * view model (selectGender, modifyAvatar, modifyBirthday), which owns the state the next
 * composition reads.
 */
package com.prirolix.bis.me.ui.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BottomMenuDialog
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.extension.formatToYearMonthDay
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.extension.toIntent
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.divE6
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.primary
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.launch

class EditUserActivity : BaseComposeActivity() {

    /**
     * Assigned only in onInitData; startCamera launches it, so reaching startCamera before
     * onInitData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    /**
     * The viewModels delegate scopes the instance to this activity, so the same view model
     * survives configuration changes and is shared with getViewModel.
     */
    val viewmodel by viewModels<EditUserViewModel>()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getTitleText() = "编辑资料"
    override fun getViewModel(): BaseViewModel = viewmodel

    override fun onInitData(intent: Intent) {
        super.onInitData(intent)
        // Only a RESULT_OK result carrying a non-null data Uri reaches modifyAvatar; a cancelled
        // camera or a result without a Uri leaves the avatar unchanged.
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    viewmodel.modifyAvatar(uri)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the view model and base setup already exist; the fields
        // it loads are what Content reads below.
        viewmodel.loadingUser()
    }

    @Composable
    override fun BoxScope.Content() {
        // Values are read once per composition and passed down as plain arguments, so child
        // composables never touch the view model state directly.
        val phone = viewmodel.phone.value
        val nickName = viewmodel.userName.value
        val sex = viewmodel.gender.value
        val birthDate = viewmodel.brithDay.value
        val avatar = viewmodel.avatar.value
        val bio = viewmodel.bio.value
        val qrCode = viewmodel.qrCode.value
        val wxId = viewmodel.wtId.value
        val show = viewmodel.show.value
        val isShowGender = viewmodel.isShowGender.value
        val showDatePicker = viewmodel.showDatePicker.value

        // The birthday is formatted here for display, while the date picker below works in epoch
        // milliseconds.
        Item(
            phone,
            nickName,
            sex,
            birthDate.formatToYearMonthDay(),
            avatar,
            bio,
            qrCode,
            wxId
        )

        // Visibility follows viewmodel.show; dismissing the sheet routes back to the view model so
        // the flag and the sheet stay in step.
        BottomMenuDialog(
            show,
            content = {
                SelectAvatarOption()
            },
            onDismiss = { viewmodel.hideAvatarDialog() }
        )

        BottomMenuDialog(
            isShowGender,
            content = {
                SelectGender()
            },
            onDismiss = { viewmodel.hideGenderDialog() }
        )

        val today = LocalDate.now()
        val year = today.year
        val month = today.monthValue
        val day = today.dayOfMonth

        // Refreshes bYear, bMonth and bDay on every composition: a formatted value such as
        // "1990-05-17" yields 1990, 5 and 17, and an empty value falls back to today's date.
        val formatToYearMonthDay = birthDate.formatToYearMonthDay()
        if (formatToYearMonthDay.isNotEmpty()) {
            splitFileString(formatToYearMonthDay)
        } else {
            val today = LocalDate.now()
            bYear = today.year
            bMonth = today.monthValue
            bDay = today.dayOfMonth
        }

        BottomMenuDialog(
            showDatePicker,
            content = {
                DatePickerModal(true, viewmodel::modifyBirthday, viewmodel::hideBirthDayDialog)
            },
            onDismiss = { viewmodel.hideBirthDayDialog() }
        )
    }

    /**
     * Hold the birthday parts written during Content; the defaults of 1 apply only until the first
     * composition overwrites them.
     */
    var bYear = 1
    var bMonth = 1
    var bDay = 1

    /**
     * Only acts when the text contains '-' and splits into at least three parts, so "2001-3"
     * leaves the fields as they were and parts past the third are ignored; a non-numeric part
     * makes toInt throw NumberFormatException.
     */
    private fun splitFileString(birStr: String) {
        // 拆分字符串
        if (birStr.contains("-")) {
            val split = birStr.split("-")
            if (split.size > 2) {
                bYear = split[0].toInt()
                bMonth = split[1].toInt()
                bDay = split[2].toInt()
            }
        }
    }

    /**
     * Parses with the default locale and time zone and returns epoch milliseconds, so "2000-01-01"
     * gives local midnight of that day; text that SimpleDateFormat cannot parse makes parse throw
     * ParseException.
     */
    fun dateStringToTimestamp(dateString: String, dateFormat: String = "yyyy-MM-dd"): Long {
        // 创建 SimpleDateFormat 实例
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        // 将日期字符串解析为 Date 对象
        val date = simpleDateFormat.parse(dateString)
        // 获取 Date 对象的时间戳（毫秒）
        return date.time
    }

    @Composable
    fun SelectGender() {
        // The two choices share one card, top corners rounded on the first and bottom corners on
        // the second, with an 8 dp transparent gap before a separate cancel card.
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // 选择 男
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .debounceClickable {
                        // The sheet is hidden before the choice is sent; the row labelled 男 sends
                        // 0 and the row labelled 女 below sends 1.
                        viewmodel.hideGenderDialog()
                        viewmodel.selectGender(0)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "男", style = MaterialTheme.typography.primary)
            }
            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.divE6)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomStart = 12.dp,
                            bottomEnd = 12.dp
                        )
                    )
                    .debounceClickable {
                        viewmodel.hideGenderDialog()
                        viewmodel.selectGender(1)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "女", style = MaterialTheme.typography.primary)
            }
            HorizontalDivider(thickness = 8.dp, color = Color.Unspecified)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickable {
                        // Cancel only hides the sheet and leaves the gender as it was.
                        viewmodel.hideGenderDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "取消", style = MaterialTheme.typography.primary)
            }
        }
    }

    @Composable
    fun SelectAvatarOption() {
        // Same card layout as SelectGender: gallery and camera rows form one rounded group and
        // cancel sits apart after an 8 dp gap.
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // 从手机相册选择
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .debounceClickable {
                        // selectAvatar only starts a coroutine and returns at once, so the sheet
                        // is hidden without waiting for the gallery flow to finish.
                        selectAvatar(this@EditUserActivity)
                        viewmodel.hideAvatarDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "从手机相册选择", style = MaterialTheme.typography.primary)
            }
            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.divE6)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomStart = 12.dp,
                            bottomEnd = 12.dp
                        )
                    )
                    .debounceClickable {
                        // The permission request is asynchronous, so the sheet closes right away
                        // and the camera opens later, only if access is granted.
                        startCamera(this@EditUserActivity)
                        viewmodel.hideAvatarDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "拍一张", style = MaterialTheme.typography.primary)
            }
            HorizontalDivider(thickness = 8.dp, color = Color.Unspecified)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickable {
                        viewmodel.hideAvatarDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "取消", style = MaterialTheme.typography.primary)
            }
        }
    }

    @Composable
    fun Item(
        phone: String,
        userName: String,
        gender: String,
        brithDay: String,
        avatar: String,
        bio: String,
        qrCode: String,
        wtId: String
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(12.dp, 8.dp)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) lets this column take the height left inside the fillMaxSize parent.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    BoxBgItem(type = 1) {
                        // 头像
                        AvatarItemContent(avatar)
                    }
                    BoxBgItem(type = 0) {
                        // 昵称
                        UserNameItemContent(userName)
                    }
                    BoxBgItem(type = 0) {
                        // 性别
                        GenderItemContent(gender)
                    }
                    BoxBgItem(type = 0) {
                        // 生日
                        BirthDayItemContent(brithDay)
                    }
                    BoxBgItem(type = 2) {
                        // 个性签名
                        BioItemContent(bio)
                    }
                    // A transparent 20 dp divider works as a spacer between the profile rows and
                    // the account rows below.
                    HorizontalDivider(thickness = 20.dp, color = Color.Unspecified)
                    BoxBgItem(type = 1) {
                        // This row receives the name, QR code and avatar as well as the id.
                        WtIdItemContent(wtId, userName, qrCode, avatar)
                    }
                    BoxBgItem(type = 0) {
                        WtIdTextItemContent(wtId)
                    }
                    BoxBgItem(type = 2) {
                        PhoneItemContent(phone)
                    }
                }
            }
        }
    }

    //从手机相册选择图像
    private fun selectAvatar(context: Context) {
        // Runs in lifecycleScope, so the suspending gallery flow is cancelled if the activity is
        // destroyed before it completes.
        lifecycleScope.launch {
            selectAvatarFlow(context)
        }
    }

    //启动相机
    private fun startCamera(context: Context) {
        // Only CAMERA is requested, so all is true exactly when that permission is granted; on
        // denial the callback does nothing.
        XXPermissions.with(context)
            .permission(Permission.CAMERA)
            .request { _, all ->
                if (all) {
                    // The route and its extras are turned into an Intent and launched through
                    // cameraLauncher, so the captured image comes back to the callback registered
                    // in onInitData.
                    val intent = router().build("/common/camera")
                        .withInt("camera_type", 0x00000101)
                        .withBoolean("enable_watermark", false)
                        .toIntent(this@EditUserActivity)
                    cameraLauncher.launch(intent)
                }
            }

    }

    @Composable
    fun DatePickerDialog(show: Boolean, onDismiss: () -> Unit) {
    }

    @Composable
    fun DatePickerModal(
        showDatePicker: Boolean,
        onDateSelected: (Long?) -> Unit,
        onDismiss: () -> Unit
    ) {
        if (showDatePicker) {
            // No initial selection is given, so selectedDateMillis stays null until the user taps
            // a day, and confirming before that passes null to onDateSelected.
            val datePickerState = rememberDatePickerState()
            // Copies the default picker colors and changes only the text color of the selected day
            // to white.
            val datePickerColors = DatePickerDefaults.colors().copy(
                selectedDayContentColor = Color.White,
            )
            // With these named arguments the call resolves to the Material3 dialog, not to this
            // class's DatePickerDialog(show, onDismiss), whose parameters do not match.
            DatePickerDialog(
                onDismissRequest = onDismiss,
                confirmButton = {
                    TextButton(onClick = {
                        onDateSelected(datePickerState.selectedDateMillis)
                        onDismiss()
                    }) {
                        Text("确认")
                    }
                },
                dismissButton = {
                    TextButton(onClick = onDismiss) {
                        Text("取消")
                    }
                },
                shape = RoundedCornerShape(12.dp),
                colors = datePickerColors
            ) {
                DatePicker(state = datePickerState)

            }
        }
    }

}
