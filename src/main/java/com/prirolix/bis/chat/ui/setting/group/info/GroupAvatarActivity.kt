/*
 * Screen for changing a group's avatar: it shows the current avatar and offers two actions, taking
 * a photo or choosing one from the phone album. onInitData copies originGroupAvatar into the
 * displayed state, registers the camera result handler and starts listening on the view model's
 * success flow. A photo taken with the camera comes back as a Uri, which is passed with groupId to
 * modifyGroupAvatar. When modifyAvatarSuccess emits, a toast is shown and the screen closes.
 */
package com.prirolix.bis.chat.ui.setting.group.info

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirolix.bis.chat.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.extension.toIntent
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.lightBg
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupAvatarActivity : BaseComposeActivity() {

    /**
     * viewModels() keeps one instance for this activity, so the same object receives
     * modifyGroupAvatar and emits modifyAvatarSuccess.
     */
    private val viewModel: GroupModifyViewModel by viewModels()

    @JvmField
    var groupId = ""

    /**
     * Must hold its value before onInitData runs, because it is only copied into groupAvatar
     * there.
     */
    @JvmField
    var originGroupAvatar = ""

    /**
     * Compose state read in Content; assigning a new value recomposes HeadImage.
     */
    private val groupAvatar = mutableStateOf("")
    private val isLocal = mutableStateOf(false)

    override fun getTitleText(): String =
        getString(R.string.chat_group_avatar_title)

    override fun onInitData(intent: Intent) {
        groupAvatar.value = originGroupAvatar
        // registerForActivityResult must run before the activity is started, so the launcher is
        // created here rather than on tap; startCamera would throw on the lateinit cameraLauncher
        // if this had not run.
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled capture, a null result Intent or a missing Uri is ignored and
                // nothing is uploaded.
                val intent = result.data
                if (intent != null) {
                    intent.data?.let {
                        viewModel.modifyGroupAvatar(this.groupId, it)
                    }
                }
            }
        }
        viewModel.run {
            // Collection is cancelled with the activity's lifecycle; collectLatest cancels an
            // unfinished handler if a new success value arrives.
            lifecycleScope.launch {
                modifyAvatarSuccess.collectLatest {
                    showToast(R.string.chat_modify_group_avatar_tips)
                    finish()
                }
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        // remember returns the same MutableState across recompositions, and the delegate reads its
        // value, so changes trigger recomposition.
        val avatar by remember { groupAvatar }
        val local by remember { isLocal }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeadImage(
                path = avatar,
                false,
                modifier = Modifier.padding(top = 22.dp)
                    .size(96.dp),
                isLocal = local,
                placeholder = com.prirolix.bis.common.R.drawable.common_ic_default_group_avatar
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 22.dp)
                    .background(MaterialTheme.colorScheme.lightBg, shape = RoundedCornerShape(12.dp)),
                Arrangement.Top, Alignment.Start
            ) {
                // Type 1 rounds the top with no divider and type 2 rounds the bottom with a
                // divider, so the two rows form one rounded card split by a line.
                BoxBgItem(1){
                    ItemGo(Modifier.fillMaxWidth(), "拍一张", {startCamera(this@GroupAvatarActivity)})
                }
                BoxBgItem(2){
                    ItemGo(Modifier.fillMaxWidth(), "从手机相册选择", {selectAvatar(this@GroupAvatarActivity)})
                }
            }
        }
    }

    @Composable
    override fun getTitleContainerColor(): Color =
        MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getContainerColor(): Color =
        MaterialTheme.colorScheme.lightBg

    /**
     * [type]: 1 rounds the top corners, 2 the bottom corners, 3 all corners; anything else stays square.
     * A divider is drawn above the item unless it is of type 1 or 3.
     */
    @Composable
    fun BoxBgItem(type: Int, item: @Composable () -> Unit) {
        val shape = when(type){
            3 -> RoundedCornerShape(12.dp)
            1 -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            2 -> RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
            // Type 0 and any unknown type get the same square shape.
            0 -> RoundedCornerShape(0.dp)
            else -> RoundedCornerShape(0.dp)

        }
        Box(modifier = Modifier.clip(shape)
            .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // The divider is placed before item() inside the Box, so it sits along the item's top
            // edge.
            if (type != 3 && type != 1){
                HorizontalDivider(modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colorScheme.divE4, thickness = 0.5.dp)
            }
            item()
        }
    }


    /**
     * Assigned in onInitData; it routes the camera screen's result back to the handler registered
     * there.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    private fun startCamera(context: Context) {
        // Only onGranted is overridden, and the camera opens only when all requested permissions
        // were granted.
        XXPermissions.with(context).permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {

                override fun onGranted(
                    permissions: MutableList<String>,
                    all: Boolean
                ) {
                    if (all) {
                        // The route is turned into an Intent and started through cameraLauncher,
                        // so its result returns to the handler in onInitData.
                        val intent =
                            router().build("/common/camera").withInt("camera_type", 257)
                                .withBoolean("enable_watermark", false).toIntent(this@GroupAvatarActivity);
                        cameraLauncher.launch(intent)
                    }
                }
            })
    }


    private fun selectAvatar(context: Context) {
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            selectAvatarBody(context, this@GroupAvatarActivity)
        }
    }

    /**
     * Returns the same instance used here, so the base class works on this screen's view model.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }
}
