/*
 * Builds a chat background settings screen with three tappable rows: restore the default
 * background, take a photo, or set the current chat background. onInitData passes the chat id and
 * type to ChatBgSettingViewModel and registers the camera result handler. Photo-row taps go
 * through startCamera, which asks for the camera permission, launches CameraActivity, and uploads
 * the returned image URI through the view model. Rows are wrapped by BoxBgItem, whose corner
 * constant chooses the rounding and whether a divider is drawn.
 */
package com.prirolix.bis.chat.ui.bg

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.media.component.camera.CameraActivity
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.chat.R
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg
import kotlinx.coroutines.launch

class ChatBGSettingActivity : BaseComposeActivity() {
    /**
     * The base class receives this same instance through getViewModel, so both work on one shared
     * view model state.
     */
    val chatSettingViewModel: ChatBgSettingViewModel by viewModels()
    /**
     * Assigned only in onInitData, so onInitData has to run before startCamera; otherwise
     * launching throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    @JvmField
    var id: String? = null

    /**
     * Read once in onInitData, where a null value falls back to 1.
     */
    @JvmField
    var type: Int? = 1

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel = chatSettingViewModel
    override fun onInitData(intent: Intent) {
        // Gives the view model the chat identity before any row can trigger setDefaultBg or
        // uploadData.
        chatSettingViewModel.setChatInfo(id, type ?: 1)
        cameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // A cancelled result, or an OK result with no URI, uploads nothing.
                    result.data?.data?.let {
                        chatSettingViewModel.uploadData(it)
                    }
                }
            }
    }

    @Composable
    override fun BoxScope.Content() {
        Item1()
    }

    override fun getTitleText(): String {
        return getString(R.string.chat_setting_bg)
    }

    @Composable
    fun Item1() {
        Column(
            modifier = Modifier
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Transparent dividers act as vertical spacers: 8dp above the first card, then 20dp
            // between the cards.
            HorizontalDivider(thickness = 8.dp, color = Color.Transparent)
            BoxBgItem(ALL) {
                ItemGo(Modifier.fillMaxWidth(), "恢复默认背景") {
                    chatSettingViewModel.setDefaultBg()
                }
            }
            HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
            // The TOP and BOTTOM rows together form one card. TOP rounds only the upper corners,
            // and BOTTOM rounds the lower ones and draws the separator line.
            BoxBgItem(TOP) {
                ItemGo(Modifier.fillMaxWidth(), "拍一张") {
                    startCamera(this@ChatBGSettingActivity)
                }
            }
            BoxBgItem(BOTTOM) {
                ItemGo(Modifier.fillMaxWidth(), "设置当前聊天背景") {
                    sendPicture(this@ChatBGSettingActivity)
                }
            }
        }
    }

    // Which corners of an item are rounded
    companion object {
        const val NONE: Int = 0
        const val TOP: Int = 1
        const val BOTTOM: Int = 2
        const val ALL: Int = 3
    }

    @Composable
    fun BoxBgItem(type: Int, item: @Composable () -> Unit) {
        // Values outside the four constants get square corners, the same as NONE.
        val shape = when (type) {
            NONE -> RoundedCornerShape(0.dp)
            TOP -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            BOTTOM -> RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
            ALL -> RoundedCornerShape(12.dp)
            else -> RoundedCornerShape(0.dp)
        }
        Box(
            modifier = Modifier
                .clip(shape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // The divider sits at the top of the item, 16dp in from the start. TOP and ALL rows
            // have nothing above them inside their card, so they skip it. NONE and BOTTOM rows,
            // and any unknown value, draw it as the separator from the row above.
            if (type != TOP && type != ALL)
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.divE4
                )
            item()
        }
    }

    fun sendPicture(context: Context) {
        // The coroutine runs on lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            sendPictureSuspend(context,this@ChatBGSettingActivity)
        }
    }

    fun startCamera(context: Context) {
        // Nothing happens when the permission is denied. The launch only occurs inside the granted
        // callback.
        XXPermissions.with(context)
            .permission(Permission.CAMERA)
            .request { _, granted ->
                if (granted) {
                    val intent = Intent(this, CameraActivity::class.java)
                    intent.putExtra("REQUEST_CODE_CAMERA", true)
                    intent.putExtra("camera_type", 257)
                    cameraLauncher.launch(intent)
                }
            }
    }
}
