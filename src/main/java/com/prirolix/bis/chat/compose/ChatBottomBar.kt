/*
 * Draws the chat input bar and, below it, the panel chosen by the caller's inputState. The typed
 * text lives only inside this composable: every change goes through edit, which stores the text
 * and reports it through onValueChange, so the caller's copy keeps in step. The open panel is not
 * stored here; buttons ask onInputStateChange for a new state, and the bar redraws when the caller
 * passes that state back.
 */
package com.prirolix.bis.chat.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolix.bis.chat.model.InputMoreAction
import com.prirolix.bis.chat.ui.chatBottomBarBg
import com.prirolix.bis.chat.ui.chatInputBg
import com.prirolix.bis.chat.utils.AudioRecorder
import com.prirolix.bis.timcommon.component.face.CustomFace
import com.prirolix.bis.timcommon.component.face.FaceManager

/** Which panel under the input row is open. */
enum class ChatInputState { NONE, VOICE, EMOJI, MORE }

/**
 * The input bar: voice switch, text field, emoji and "more" buttons, and send once there is text;
 * under it the panel [inputState] opens. The field clears itself when its text is sent. Holding
 * "按住说话" records a clip, handed to [onVoiceChange] as a file path on release. The emoji panel
 * has the one built-in group, so [onEmotionTabChange] is not called.
 */
@Composable
fun ChatBottomBar(
    onValueChange: (String) -> Unit,
    actions: List<InputMoreAction>,
    inputState: ChatInputState,
    onInputStateChange: (ChatInputState) -> Unit,
    onActionClick: (InputMoreAction) -> Unit,
    onSendClick: () -> Unit,
    onVoiceChange: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") onEmotionTabChange: (Int, CustomFace?) -> Unit,
) = Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.chatBottomBarBg).navigationBarsPadding()) {
    // Kept with remember rather than saved, so the typed text is lost if the bar leaves
    // composition.
    var text by remember { mutableStateOf("") }
    // Tapping the button of the panel that is already open closes it. For example, with EMOJI
    // open, 表情 asks for NONE, while 更多 asks for MORE.
    fun toggle(state: ChatInputState) = onInputStateChange(if (inputState == state) ChatInputState.NONE else state)
    // Every text change passes through here, whether typed, an added emoji or the clearing after a
    // send, so the local text and the caller stay in step.
    fun edit(value: String) {
        text = value
        onValueChange(value)
    }
    Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The label names what a tap switches to, so in VOICE mode it offers 键盘.
        TextButton({ toggle(ChatInputState.VOICE) }) { Text(if (inputState == ChatInputState.VOICE) "键盘" else "语音") }
        // In VOICE mode the field is replaced, but the text is kept and reappears when the mode is
        // left.
        if (inputState == ChatInputState.VOICE) {
            Box(
                Modifier.weight(1f).height(40.dp).background(MaterialTheme.colorScheme.chatInputBg, RoundedCornerShape(6.dp))
                    .pointerInput(Unit) {
                        // Keyed on Unit, so the gesture handler is set up once and not restarted
                        // on recomposition. tryAwaitRelease suspends until the finger lifts or the
                        // gesture is cancelled, and in either case the recorder is stopped and its
                        // path is passed on.
                        detectTapGestures(onPress = {
                            AudioRecorder.start()
                            tryAwaitRelease()
                            onVoiceChange(AudioRecorder.stop())
                        })
                    },
                contentAlignment = Alignment.Center,
            ) { Text("按住说话") }
        } else {
            TextField(
                text, ::edit, Modifier.weight(1f), maxLines = 4,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.chatInputBg,
                    unfocusedContainerColor = MaterialTheme.colorScheme.chatInputBg,
                ),
            )
        }
        TextButton({ toggle(ChatInputState.EMOJI) }) { Text("表情") }
        // Send takes the place of 更多 only while there is non-blank text outside VOICE mode, so
        // text made only of spaces still shows 更多.
        if (text.isNotBlank() && inputState != ChatInputState.VOICE) {
            TextButton({
                onSendClick()
                // The text is cleared after onSendClick, so the caller still holds it when asked
                // to send. In the reverse order, onValueChange would report "" first.
                edit("")
            }) { Text("发送") }
        } else {
            TextButton({ toggle(ChatInputState.MORE) }) { Text("更多") }
        }
    }
    // Only MORE and EMOJI open a panel; VOICE and NONE add nothing under the row.
    when (inputState) {
        ChatInputState.MORE -> LazyVerticalGrid(GridCells.Fixed(4), Modifier.fillMaxWidth().height(200.dp)) {
            // Sorted by index on each recomposition, without changing actions. Entries with the
            // same index keep their given order.
            items(actions.sortedBy { it.index }) { action ->
                Column(
                    Modifier.clickable { onActionClick(action) }.padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Image(painterResource(action.icon), null, Modifier.size(48.dp))
                    Text(stringResource(action.title), fontSize = 12.sp)
                }
            }
        }
        ChatInputState.EMOJI -> LazyVerticalGrid(GridCells.Fixed(8), Modifier.fillMaxWidth().height(200.dp)) {
            // Only the first face group is shown, and a null group gives an empty grid. A tap adds
            // the face to the end of the text, wherever the cursor is.
            items(FaceManager.faceGroups[0].orEmpty()) { face ->
                Text(face, Modifier.clickable { edit(text + face) }.padding(6.dp), fontSize = 22.sp)
            }
        }
        else -> Unit
    }
}
