/*
 * Builds bottom sheets, input dialogs and icon buttons on Material 3. BottomMenuDialog wraps
 * ModalBottomSheet, and CallTypeSelectDialog fills it with its rows. InputTextDialog and
 * InputTextValueDialog both draw through the private InputDialog: the first keeps the text in its
 * own state, the second leaves it with the caller. Each dialog's visibility comes from a Boolean
 * the caller passes. Dismissing only calls back and leaves that flag to the caller. TextIconButton
 * and TextWhiteIconButton are one button with container and content colours swapped.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.btnText
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.title

/** A sheet from the bottom showing [content] while [openDialog]; closing it calls [onDismiss]. */
@Composable
fun BottomMenuDialog(openDialog: Boolean, content: @Composable () -> Unit, onDismiss: () -> Unit) {
    // Nothing is composed while openDialog is false, so the sheet's state is dropped and a fresh
    // sheet is made each time the flag turns true.
    if (openDialog) ModalBottomSheet(onDismissRequest = onDismiss) { content() }
}

/** Asks how to call: [onCall] gets true for a voice call, false for a video call. */
@Composable
fun CallTypeSelectDialog(show: Boolean, onDismiss: () -> Unit, onCall: (Boolean) -> Unit) =
    BottomMenuDialog(show, {
        // The 24dp bottom padding keeps the cancel row clear of the sheet's lower edge.
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            // Each label is paired with the Boolean that onCall gets: the first row passes true
            // (voice), the second false (video). A tap calls onDismiss before onCall, so the
            // caller is told to close the sheet before it acts on the choice.
            listOf("语音通话" to true, "视频通话" to false).forEach { (text, voice) ->
                Text(text, style = MaterialTheme.typography.primary,
                    modifier = Modifier.fillMaxWidth().debounceClickable { onDismiss(); onCall(voice) }.padding(16.dp))
                // A divider follows every choice row, including the last, so the cancel row sits
                // below a line.
                HorizontalDivider(color = MaterialTheme.colorScheme.divE4, thickness = 0.5.dp)
            }
            // The cancel row only calls onDismiss; onCall is never called from it.
            Text("取消", style = MaterialTheme.typography.primary,
                modifier = Modifier.fillMaxWidth().debounceClickable(onClick = onDismiss).padding(16.dp))
        }
    }, onDismiss)

/**
 * Shared body of both input dialogs: a titled, rounded card with a text field and a cancel/confirm
 * pair. It keeps no text itself, so value and onValueChange decide what the field shows.
 */
@Composable
private fun InputDialog(
    show: Boolean,
    title: String,
    value: String,
    hint: String,
    confirmText: String,
    keyboardOptions: KeyboardOptions,
    onValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Returning early keeps the Dialog out of composition, so it leaves the screen as soon as show
    // turns false.
    if (!show) return
    // onDismissRequest fires on back or a tap outside the card, and it calls the same onDismiss as
    // the cancel button.
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp)).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, style = MaterialTheme.typography.title)
            // The field gets value and onValueChange unchanged, so the wrapper decides where the
            // typed text is kept.
            InputText(value, onValueChange, hint, keyboardOptions, modifier = Modifier.padding(vertical = 16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Both buttons take weight 1f and split the row's width evenly.
                WtOutlinedButton("取消", modifier = Modifier.weight(1f), callback = onDismiss)
                // Confirm only calls onConfirm; the dialog stays open until the caller sets show
                // to false.
                TextButton(confirmText, Modifier.weight(1f), onClick = onConfirm)
            }
        }
    }
}

/** Asks for a text under [desc]; confirm hands it to [onConfirm]. [markOn] starts it empty each time it opens. */
@Composable
fun InputTextDialog(
    desc: String,
    placeHolder: String,
    confirmText: String,
    isShow: Boolean,
    markOn: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The remember key decides when the text resets. With markOn, the key is isShow, so every open
    // or close makes a new empty state. Without it, the key is Unit, which never changes, so
    // earlier text survives. Example: with markOn true, type abc, close and reopen, and the field
    // is empty; with markOn false it still reads abc.
    var text by remember(if (markOn) isShow else Unit) { mutableStateOf("") }
    // Typing writes straight into the state above, and confirm passes its current text to
    // onConfirm; that text stays in place after confirming.
    InputDialog(isShow, desc, text, placeHolder, confirmText, KeyboardOptions.Default, { text = it }, onDismiss) { onConfirm(text) }
}

/** Asks for a value that starts as [defaultValue]; each change goes to [onTextChange]. */
@Composable
fun InputTextValueDialog(
    title: String,
    defaultValue: String,
    hintLabel: String,
    confrimText: String,
    openDialog: Boolean,
    keyboardOptions: KeyboardOptions,
    onDismissRequest: () -> Unit,
    onTextChange: (String) -> Unit,
    onConfirmation: () -> Unit,
) = InputDialog(openDialog, title, defaultValue, hintLabel, confrimText, keyboardOptions, onTextChange, onDismissRequest, onConfirmation)

/** A filled button with [icon] before [text]. */
@Composable
fun TextIconButton(text: String, icon: Int, modifier: Modifier = Modifier, shape: Shape = MaterialTheme.shapes.small, callback: () -> Unit) =
    IconTextButton(text, icon, modifier, shape, MaterialTheme.colorScheme.primary, Color.White, callback)

/** [TextIconButton] on white. */
@Composable
fun TextWhiteIconButton(text: String, icon: Int, modifier: Modifier = Modifier, shape: Shape = MaterialTheme.shapes.small, callback: () -> Unit) =
    IconTextButton(text, icon, modifier, shape, Color.White, MaterialTheme.colorScheme.primary, callback)

/**
 * Both coloured buttons are drawn here. The container colour fills the button, and the content
 * colour goes into the button colours and the label style.
 */
@Composable
private fun IconTextButton(text: String, icon: Int, modifier: Modifier, shape: Shape, container: Color, content: Color, callback: () -> Unit) {
    // The button's click goes straight to callback, with no debounce, unlike the rows above that
    // use debounceClickable.
    OutlinedButton(callback, modifier, shape = shape, colors = ButtonDefaults.outlinedButtonColors(containerColor = container, contentColor = content)) {
        // The image is drawn untinted. Its 4dp end padding sits inside the 20dp size, so the icon
        // itself is 16dp wide with the gap to the text built in.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp).padding(end = 4.dp))
        // Copying the content colour into btnText makes the label match the button even if btnText
        // carries a colour of its own.
        Text(text, style = MaterialTheme.typography.btnText.copy(color = content))
    }
}
