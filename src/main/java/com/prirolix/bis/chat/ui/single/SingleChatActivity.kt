/*
 * Hosts the chat screen for one conversation: the router injects the conversation id, type, name
 * and avatar into the public fields, and the lazily built SingleChatViewModel is created from them
 * through a custom factory. The Compose scaffold shows a top bar, the message list and the input
 * bar. Text, voice, gallery picks, camera captures, files and name cards are turned into ImMessage
 * objects by ChatMessageBuilder and passed to the view model to send. Results from routed screens
 * come back through onActivityResult, matched against the companion request codes. The injected
 * fields must be set before the view model is first accessed, because the factory reads them at
 * creation.
 */
package com.prirolix.bis.chat.ui.single

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.prirolix.bis.chat.R
import com.prirolix.bis.chat.compose.ChatBottomBar
import com.prirolix.bis.chat.compose.ChatInputState
import com.prirolix.bis.chat.compose.ChatMessageContainer
import com.prirolix.bis.chat.compose.SingleChatTopBar
import com.prirolix.bis.chat.compose.chatDefaultTopActions
import com.prirolix.bis.chat.model.ChatInfo
import com.prirolix.bis.chat.model.InputMoreAction
import com.prirolix.bis.chat.model.MessagePopAction
import com.prirolix.bis.chat.model.message.FileMessage
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.ImageMessage
import com.prirolix.bis.chat.model.message.LocationMessage
import com.prirolix.bis.chat.model.message.NameCardMessage
import com.prirolix.bis.chat.model.message.SoundMessage
import com.prirolix.bis.chat.model.message.TextMessage
import com.prirolix.bis.chat.model.message.VideoMessage
import com.prirolix.bis.chat.ui.chatDefaultBg
import com.prirolix.bis.chat.utils.AudioPlayer
import com.prirolix.bis.chat.utils.AudioRecorder
import com.prirolix.bis.chat.utils.ChatFileUtil
import com.prirolix.bis.chat.utils.ChatMessageBuilder
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.common.datamodel.MapLocationInfo
import com.prirolix.bis.common.ui.Loading
import com.prirolix.lib.base.extension.copy
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.utils.FileUtil
import com.prirolix.lib.base.utils.pictureSelectorAll
import com.prirolix.lib.im.model.ImUser
import kotlinx.coroutines.launch

class SingleChatActivity : BaseBisActivity() {

    /**
     * Lazy delegate: the factory copies id, type, name and faceUrl into ChatInfo at the first
     * access, so values injected later are not seen by the view model.
     */
    private val viewModel: SingleChatViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SingleChatViewModel(
                    application,
                    ChatInfo(
                        id,
                        type,
                        name,
                        faceUrl,
                    )
                ) as T
            }
        }
    }

    @JvmField
    var id: String = ""

    /**
     * Type 1 sends the settings button to ChatSettingActivity; any other value goes to
     * GroupChatSettingActivity.
     */
    @JvmField
    var type = 1

    @JvmField
    var name: String = ""

    @JvmField
    var faceUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            WiseWorldsTheme {
                Screen()
            }
        }


    }

    /**
     * Registered while the activity is being constructed, as the result API requires registration
     * before the activity is started. A cancelled picker delivers a null uri, which sendFile
     * ignores.
     */
    private val pickFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        sendFile(uri)
    }

    /**
     * Injects the intent extras first, because the view model factory reads the fields. A blank id
     * finishes the activity before viewModel is touched, so no view model is built here. The view
     * model is added as a lifecycle observer before the scroll listener is attached and messages
     * are loaded.
     */
    override fun initData() {
        router().inject(this)
        if (id.isBlank()) {
            Toaster.show("消息详情为空")
            finish()
            return
        }

        lifecycle.addObserver(viewModel)
        viewModel.addScrollListener()
        viewModel.loadMessage()
    }

    @Composable
    internal fun Screen(model: SingleChatViewModel = viewModel()) {
        val messageList: List<ImMessage> = model.loadedMessageInfoList
        val listState = model.listState
        var inputState by remember {
            mutableStateOf(ChatInputState.NONE)
        }

        // Runs on the first composition and again each time the input state changes, for example
        // when a panel opens, so the latest message stays visible above the resized input area.
        LaunchedEffect(inputState) {
            model.scrollToBottom()
        }

        Content(messageList, model, listState, inputState, { inputState = it })
        Loading(false)
    }


    @Composable
    private fun Content(
        messageList: List<ImMessage>,
        viewModel: SingleChatViewModel = viewModel(),
        listState: LazyListState = rememberLazyListState(),
        inputState: ChatInputState,
        onInputStateChange: (ChatInputState) -> Unit,
    ) {
        val context = LocalContext.current
        // Holds the draft text from the input bar. It is cleared only after a send, and sendText
        // ignores it when it is blank.
        var content by remember { mutableStateOf("") }
        val soundMessageState = viewModel.soundMessageState.collectAsState()
        // The settings route builds its ChatInfo from the activity's injected fields, while the
        // top bar title and avatar come from the view model's chatInfo.
        Scaffold(
            topBar = {
                SingleChatTopBar(
                    faceUrl = viewModel.chatInfo.faceUrl,
                    title = viewModel.chatInfo.chatName,
                    subtitle = "在线",
                    true,
                    actions = chatDefaultTopActions(onClickPlan = { router()}),
                    onExtraClick = { router().build(if (type == 1) "/chat/ChatSettingActivity" else "/chat/GroupChatSettingActivity").withSerializable("chatInfo", com.prirolix.bis.tuichat.bean.ChatInfo(id, name, faceUrl)).navigation() },
                    onBack = {
                        finish()
                    }
                )
            },
            bottomBar = {
                ChatBottomBar(
                    onValueChange = { content = it },
                    actions = assembleActions(),
                    inputState = inputState,
                    onInputStateChange = onInputStateChange,
                    onActionClick = { onActionClick(context, it) },
                    onSendClick = {
                        sendText(content)
                        content = ""
                    },
                    onVoiceChange = { sendSound(it) },
                    onEmotionTabChange = { position, customFace -> }
                )
            },
            containerColor = MaterialTheme.colorScheme.chatDefaultBg
        ) { paddings ->

            ChatMessageContainer(
                loadedMessageInfoList = messageList,
                soundState = soundMessageState.value,
                onClickMessage = { onClickMessage(it) },
                onResendClick = { onCLickResend(it) },
                onLongClickActionClick = { message, action -> onClickMessagePopAction(message, action) },
                modifier = Modifier.padding(paddings),
                messageViewModel = viewModel,
                listStatus = listState
            )
        }
    }

    /**
     * The first argument of each action is the id that onActionClick matches on, so new entries
     * need a matching branch there to do anything.
     */
    private fun assembleActions() = listOf(
        InputMoreAction(1, R.drawable.chat_ic_input_more_picture, R.string.chat_input_more_action_picture, 0),
        InputMoreAction(2, R.drawable.chat_ic_input_more_camera, R.string.chat_input_more_action_camera, 1),
        InputMoreAction(4, R.drawable.chat_ic_input_more_location, R.string.chat_input_more_action_location, 3),
        InputMoreAction(5, R.drawable.chat_ic_input_more_file, R.string.chat_input_more_action_file, 4),
        InputMoreAction(6, R.drawable.chat_ic_input_more_business_card, R.string.chat_input_more_action_business_card, 5),
        InputMoreAction(7, R.drawable.chat_ic_input_more_collection, R.string.chat_input_more_action_collection, 6),
        InputMoreAction(8, R.drawable.chat_ic_input_more_revoke, R.string.chat_input_more_action_revoke, 7),
    )

    /**
     * Each branch only starts a flow. The message is sent later, from a callback or from
     * onActivityResult.
     */
    internal fun onActionClick(context: Context, action: InputMoreAction) {
        when (action.id) {
            // 图片
            1 -> sendPicture(context)
            // 拍摄
            2 -> startCamera(context)
            // 位置
            4 -> checkLocationPermission(context){
            }
            // 文件
            5 -> startSendFile(context)
            // 名片
            6 -> selectNameCard()
        }
    }


    /**
     * Blank or whitespace-only input is dropped, so tapping send with an empty draft sends
     * nothing.
     */
    internal fun sendText(content: String) {
        if (content.isBlank()) {
            return
        }
        val message = ChatMessageBuilder.buildTextMessage(content)
        viewModel.sendMessage(message)
    }

    /**
     * Runs in lifecycleScope so the suspend selector is cancelled if the activity is destroyed.
     * Selected items whose real path cannot be turned into a Uri are dropped by mapNotNull before
     * sending.
     */
    private fun sendPicture(context: Context) {
        lifecycleScope.launch {
            val selectFile = pictureSelectorAll(context, 9, 0, 9, 0, false, true)
            val images = selectFile.mapNotNull { FileUtil.getUriFromPath(it.realPath) }
            sendPhotoVideoMessage(images)
        }
    }

    /**
     * The camera route opens only if both camera and microphone permissions are granted. The
     * captured uri returns through onActivityResult under REQUEST_CODE_CAMERA.
     */
    private fun startCamera(context: Context) {
        XXPermissions.with(context)
            .permission(Permission.CAMERA)
            .permission(Permission.RECORD_AUDIO)
            .request { permissions, allGranted ->
                if (allGranted) {
                    val type = 259
                    router().build("/common/camera")
                        .withInt("camera_type", type)
                        .navigation(this@SingleChatActivity, REQUEST_CODE_CAMERA)
                }
            }
    }

    private fun onCameraCaptureSuccess(uri: Uri) {
        sendPhotoVideoMessage(listOf(uri))
    }


    /**
     * Images and videos are told apart by the MIME type that belongs to the file extension, not by
     * the file contents. For example, a path ending in "a.jpg" gives "jpg" and then "image/jpeg",
     * which leads to the image builder. Blank uris, failed builds and unknown types are skipped
     * one by one, so one bad item does not stop the others. All messages that were built go out in
     * a single sendMessageList call after the loop, and that list may be empty.
     */
    internal fun sendPhotoVideoMessage(uriList: List<Uri>) {
        val list = mutableListOf<ImMessage>()
        for (uri in uriList) {
            val data = uri.toString()
            if (data.isBlank()) {
                Log.e(TAG, "uri is empty")
                continue
            }
            val path = FileUtil.getPathFromUri(uri)
            val name = FileUtil.getName(path)
            val fileExtensionFromUrl = FileUtil.getFileExtensionFromUrl(name)
            val typeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
            if (FileUtil.isImage(typeFromExtension)) {
                val imageMessage = ChatMessageBuilder.buildImageMessage(path)
                if (imageMessage == null) {
                    Toaster.show(R.string.chat_send_failed_file_not_exists)
                    Log.e(TAG, "start send image error data: $uri")
                    continue
                }
                Log.e(TAG, "start send image buildImageMessage success: $imageMessage")
                list += imageMessage
                continue
            }
            if (FileUtil.isVideo(typeFromExtension)) {
                val videoMessage = ChatMessageBuilder.buildVideoMessage(path)
                if (videoMessage == null) {
                    Toaster.show(R.string.chat_send_failed_file_not_exists)
                    Log.e(TAG, "start send video error data: $uri")
                    continue
                }
                Log.e(TAG, "start send image buildVideoMessage success: $videoMessage")
                list += videoMessage
                continue
            }

            // Unknown extensions, or ones with no MIME mapping, end up here and are only logged.
            Log.e(TAG, "Send photo or video failed , invalid mimeType : {$uri.mimeType}")
        }
        viewModel.sendMessageList(list)

    }

    /**
     * Recordings whose duration from AudioRecorder is under 1000 are discarded without notice. For
     * example, a value of 800 returns before a message is built.
     */
    internal fun sendSound(path: String) {
        val length = AudioRecorder.getAudioDuration(path)
        if (length < 1000) {
            return
        }
        viewModel.sendMessage(ChatMessageBuilder.buildAudioMessage(path, length))
    }

    /**
     * onAllGranted runs only when every requested location permission is granted. A denial does
     * nothing.
     */
    private fun checkLocationPermission(context: Context, onAllGranted: () -> Unit) {
        XXPermissions.with(context)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request { permissions, allGranted ->
                if (allGranted) {
                    onAllGranted.invoke()
                }
            }
    }

    private fun sendLocation(locationInfo: MapLocationInfo) {
        viewModel.sendMessage(ChatMessageBuilder.buildLocationMessage(locationInfo))
    }


    private fun startSendFile(context: Context) {
        pickFileLauncher.launch("*/*")
    }

    /**
     * The size limit is checked on the uri before a message is built, so an oversized file never
     * reaches the builder. FILE_MAX_SIZE is 100 * 1024 * 1024 = 104,857,600 bytes. A null result
     * from the builder is reported as a missing file.
     */
    private fun sendFile(uri: Uri?) {
        if (uri == null) return
        val maximumSize = FILE_MAX_SIZE
        if (FileUtil.isFileSizeExceedsLimit(uri, maximumSize)) {
            Toaster.show(com.prirolix.lib.im.R.string.WTKitErrorFileTooLarge)
            return
        }
        val buildFileMessage = ChatMessageBuilder.buildFileMessage(uri)
        if (buildFileMessage == null) {
            Toaster.show(R.string.chat_send_failed_file_not_exists)
            return
        }
        viewModel.sendMessage(buildFileMessage )
    }

    /**
     * The chosen contact comes back through onActivityResult as an ImUser under "userInfo".
     */
    private fun selectNameCard() {
        router().build("/message/NameCardSelect")
            .navigation(this@SingleChatActivity, REQUEST_CODE_SELECT_NAME_CARD)
    }

    private fun sendNameCard(user: ImUser) {
        viewModel.sendMessage(ChatMessageBuilder.buildNameCardMessage(user.displayString, user.userId, user.faceUrl ))
    }

    /**
     * Sends the existing message object again, with the second argument set to true, instead of
     * building a new message.
     */
    internal fun onCLickResend(imMessage: ImMessage) {
        viewModel.sendMessage(imMessage, true)
    }

    /**
     * Copying works only for text and sound messages. A text message with null text copies
     * nothing, and a sound message copies a fixed resource string instead of any audio.
     */
    internal fun onClickMessagePopAction(message: ImMessage, action: MessagePopAction) {
        when (action.id) {
            // 复制
            1 -> {
                when (message) {
                    is TextMessage -> {
                        message.text?.let {
                            copyMessageText(it)
                        }
                    }

                    is SoundMessage -> {
                        val string = getString(R.string.chat_extra_audio)
                        copyMessageText(string)
                    }
                }
            }

            // 撤回
            6 -> revokeMessage(message)
        }
    }

    private fun copyMessageText(content: String) {
        copy(content)
        Toaster.show(com.prirolix.lib.base.R.string.copy_success)
    }

    private fun revokeMessage(message: ImMessage) {
        viewModel.revokeMessage(message)
    }

    /**
     * Stops any voice message that is playing once the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AudioPlayer.stop()
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                val uri = data?.data ?: return
                onCameraCaptureSuccess(uri)
            }
            // 位置分享活动返回结果
            REQUEST_CODE_LOCATION -> {
                if (data == null) return
                // From API 34 the typed getParcelableExtra overload is used. Older versions use
                // the untyped call with a safe cast, so a missing or wrongly typed extra becomes
                // null and returns without sending.
                val locationInfo = if (Build.VERSION.SDK_INT >= 34) {
                    data.getParcelableExtra("locationInfo", MapLocationInfo::class.java)
                } else {
                    data.getParcelableExtra<Parcelable>("locationInfo") as? MapLocationInfo
                } ?: return
                sendLocation(locationInfo)
            }
            REQUEST_CODE_SELECT_NAME_CARD -> {
                if (data == null) return
                val user = if (Build.VERSION.SDK_INT >= 34) {
                    data.getParcelableExtra("userInfo", ImUser::class.java)
                } else {
                    data.getParcelableExtra<Parcelable>("userInfo") as? ImUser
                } ?: return
                sendNameCard(user)
            }
        }
    }

    @Composable
    fun ExecuteOnKeyboardOpen(callback: () -> Unit) {
        val view = LocalView.current
        val rootView = view.rootView
        // Keyed on rootView, so the callback is registered again if the root view changes.
        // setWindowInsetsAnimationCallback replaces any callback already on that view, and
        // onDispose clears it.
        DisposableEffect(rootView) {
            val callbackState = object : WindowInsetsAnimationCompat.Callback(
                WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
            ) {
                // Returns the insets unchanged, so the progress of the animation does not alter
                // how the layout applies them.
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat = insets

                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    // Reacts only to animations whose type mask includes the IME. Other inset
                    // animations, such as those of the system bars, are ignored.
                    if ((animation.typeMask and WindowInsetsCompat.Type.ime()) == WindowInsetsCompat.Type.ime()) {
                        val rootWindowInsets = ViewCompat.getRootWindowInsets(rootView)
                        // When the root insets cannot be read, the keyboard is treated as shown
                        // and callback still runs.
                        val isShow = rootWindowInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
                        Log.d(TAG, "onEnd: $isShow")
                        if (isShow) {
                            callback()
                        }
                    }

                    super.onEnd(animation)
                }
            }
            ViewCompat.setWindowInsetsAnimationCallback(rootView, callbackState)
            onDispose {
                ViewCompat.setWindowInsetsAnimationCallback(rootView, null)
            }
        }
    }

    /**
     * Dispatches on the runtime message type. Types not listed here fall through the when without
     * any effect.
     */
    internal fun onClickMessage(message: ImMessage) {
        when (message) {
            is TextMessage -> onClickTextMessage(message)
            is ImageMessage -> onClickImageMessage(message)
            is VideoMessage -> onClickVideoMessage(message)
            is SoundMessage -> onClickSoundMessage(message)
            is LocationMessage -> onClickLocationMessage(message)
            is FileMessage -> onClickFileMessage(message)
            is NameCardMessage -> onClickNameCardMessage(message)
        }
    }

    private fun onClickTextMessage(message: TextMessage) {

    }

    private fun onClickImageMessage(message: ImageMessage) {

    }

    private fun onClickVideoMessage(message: VideoMessage) {

    }

    /**
     * The view model decides whether this click starts or stops playback. Its state reaches the
     * list through soundMessageState.
     */
    private fun onClickSoundMessage(message: SoundMessage) {
        viewModel.handlePlayButtonClick(message)
    }

    private fun onClickLocationMessage(message: LocationMessage) {

    }

    /**
     * Opens the local copy whose path ChatFileUtil works out from the message, and passes the
     * message's file name along.
     */
    private fun onClickFileMessage(message: FileMessage) {
        FileUtil.openFile(ChatFileUtil.getFilePath(message), message.fileName)
    }

    private fun onClickNameCardMessage(message: NameCardMessage) {
        viewModel.toUserCard(message)
    }

    companion object {
        private const val TAG = "SingleChatActivity"
        /**
         * These values are matched in onActivityResult and must stay distinct from one another.
         */
        private const val REQUEST_CODE_CAMERA = 0x1111
        private const val REQUEST_CODE_LOCATION = 0x1112
        private const val REQUEST_CODE_SELECT_NAME_CARD = 0x1113
        /**
         * Limit in bytes for files sent through the file picker.
         */
        private const val FILE_MAX_SIZE = 100 * 1024 * 1024
    }

    @Preview
    @Composable
    fun Preview() {
        var inputState = ChatInputState.NONE
        WiseWorldsTheme {
            Content(
                emptyList(),
                inputState = inputState,
                onInputStateChange = { inputState = it })
            Loading(false)
        }
    }
}
