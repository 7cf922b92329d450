/*
 * Builds a help-chat bottom bar: two pill buttons above a single-line text field that slides into
 * view once the first button is tapped. BottomBtn owns the state for whether the field is shown
 * and for the draft text, and passes both to the stateless TextInput. TextInput reports edits and
 * the keyboard's Send action back up, and BottomBtn hands the draft to sendText without clearing
 * it.
 */
package com.prirolix.bis.chat.ui.helpchat.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.ui.TextColorButton
import com.prirolix.lib.base.ui.theme.HINT_666666
import com.prirolix.lib.base.ui.theme.divColor
import com.prirolix.lib.base.ui.theme.inputBg
import com.prirolix.lib.base.ui.theme.inputHint

@Composable
fun BottomBtn(modifier: Modifier, chetHelp: () -> Unit, sendText: (String) -> Unit) {
    // Starts false, so the field is hidden on first composition. Only the first button writes it,
    // and only ever to true, so once shown the field stays visible while BottomBtn remains
    // composed.
    val isEnable = remember {
        mutableStateOf(false)
    }
    // Remember keeps the draft across recompositions, but it is lost when BottomBtn leaves the
    // composition.
    val text = remember {
        mutableStateOf("")
    }
    // Bottom padding equals the current keyboard height (zero when the keyboard is closed), so the
    // bar rises above the keyboard instead of being covered.
    Column(
        modifier = modifier
            .padding(
                bottom = WindowInsets.ime.asPaddingValues()
                    .calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxWidth()
                .height(52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Enabled and disabled colors are identical, so the pill looks the same in either
            // state.
            TextColorButton(
                "我要咨询",
                modifier = Modifier
                    .height(30.dp),
                shape = CircleShape,
                style = MaterialTheme.typography.inputHint,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    disabledContainerColor = MaterialTheme.colorScheme.divColor,
                    disabledContentColor = HINT_666666,
                    containerColor = MaterialTheme.colorScheme.divColor,
                    contentColor = HINT_666666
                )
            ){
                // The state flips before chetHelp runs, so the field appears on the next
                // recomposition.
                isEnable.value = true
                chetHelp.invoke()
            }
            TextColorButton(
                "我要反馈",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(30.dp),
                shape = CircleShape,
                style = MaterialTheme.typography.inputHint,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    disabledContainerColor = MaterialTheme.colorScheme.divColor,
                    disabledContentColor = HINT_666666,
                    containerColor = MaterialTheme.colorScheme.divColor,
                    contentColor = HINT_666666
                )
            ) {
            }
        }
        AnimatedVisibility(visible = isEnable.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.inputBg)
                    .padding(horizontal = 12.dp, vertical = 6.5.dp), contentAlignment = Alignment.TopStart
            ) {
                // Each edit is written back into text, which recomposes TextInput with the new
                // value; without this the field would not change as the user types.
                TextInput(
                    text.value,
                    { setText ->
                        text.value = setText
                    },
                    {
                        // Reads text.value at send time, so the caller gets the latest draft,
                        // which can be an empty string.
                        sendText.invoke(text.value)
                    })
            }
        }
    }
}

/**
 * The value and its changes come from the caller. Send calls sendText with no argument, so the
 * caller reads its own state.
 */
@Composable
fun TextInput(text: String, setText: (String) -> Unit, sendText: () -> Unit) {
    // ImeAction.Send gives the keyboard a send key that triggers onSend below; a different
    // imeAction would go to a different KeyboardActions callback.
    val keyBoardOption = KeyboardOptions(imeAction = ImeAction.Send)
    BasicTextField(
        value = text,
        onValueChange = setText,
        keyboardOptions = keyBoardOption,
        keyboardActions = KeyboardActions(onSend = {
            sendText.invoke()
        }),
        singleLine = true,
        decorationBox = { innerTextField ->
            innerTextField()
        }
    )
}
