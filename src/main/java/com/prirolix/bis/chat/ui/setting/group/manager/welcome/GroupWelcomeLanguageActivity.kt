/*
 * Edits a group's welcome message with a text box and a save action in the title bar. The title
 * bar action and the content read and write one shared `welcomeLanguage` state, so typing in the
 * box updates both the save button and the character counter. `groupId`, `oldLanguage` and
 * `canEdit` are read during composition, so they need their values before the screen first
 * composes. On its first composition the content copies `oldLanguage` into the shared state. Save
 * passes `groupId` and the current text to `groupWelcomeLanguageSave` on the view model.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.welcome

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolix.bis.chat.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.lightInputTextColor
import com.prirolix.lib.base.ui.theme.secondaryBg

class GroupWelcomeLanguageActivity : BaseComposeActivity() {
    /**
     * This same instance is returned by getViewModel and receives the save call.
     */
    private val groupViewModel: GroupWelcomeLanguageViewModel by viewModels()

    /**
     * Sent with every save; stays empty unless something assigns it.
     */
    var groupId: String = ""
    /**
     * Copied into welcomeLanguage only once, on first composition of Content.
     */
    var oldLanguage: String = ""
    /**
     * Decides whether the counter is shown and how tall the input box is.
     */
    var canEdit: Boolean = true
    /**
     * The one state object behind both the input text and the save button's enabled flag.
     */
    var welcomeLanguage = mutableStateOf("")
    val focusRequester = FocusRequester()

    override fun getViewModel(): BaseViewModel {
        return groupViewModel
    }

    override fun getTitleText(): String {
       return  getString(R.string.chat_group_welcome_title)
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun TitleRightAction() {
        // remember keeps the activity's own state object, so changes made in Content reach this
        // button.
        val welcome = remember { welcomeLanguage }
        Box(
            modifier = Modifier.padding(end = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Stays disabled while the text is blank, so an input of only spaces cannot be saved.
            TextButton(
                modifier = Modifier
                    .size(52.dp, 30.dp),
                enabled = welcome.value.isNotBlank(),
                text = stringResource(com.prirolix.bis.common.R.string.common_save),
                contentPadding = PaddingValues(0.dp),
                onClick = debounceClick(1000L) {
                    // Reads welcome.value when the click runs, so the latest edited text is saved.
                    groupViewModel.groupWelcomeLanguageSave(
                        groupId,
                        welcome.value
                    )
                })
        }
    }

   override  @Composable
    fun BoxScope.Content() {
        val welcome = remember { welcomeLanguage }
        // Tracks the text length so the counter updates when the text changes, e.g. "hello" shows
        // (5/200).
        val groupNoticeCount by remember {
            derivedStateOf { welcome.value.length }
        }

        // The null key never changes, so this runs only on the first composition and seeds the
        // field with the saved text.
        LaunchedEffect(key1 = null) {
            welcome.value = oldLanguage
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 250dp height leaves 20dp below the 230dp input for the counter; without the
            // counter the box is 230dp, the same as the input.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (canEdit) 250.dp else 230.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(9.dp)),
                contentAlignment = Alignment.TopCenter
            ) {
                // take(200) trims any longer value, e.g. a 250-character paste keeps its first
                // 200, so the counter never goes past 200.
                InputText(
                    value = welcome.value,
                    onValueChange = { welcome.value = it.take(200) },
                    hint = stringResource(R.string.chat_group_welcome_hint),
                    modifier = Modifier
                        .height(230.dp)
                        .focusRequester(focusRequester),
                    containerColor = MaterialTheme.colorScheme.secondaryBg,
                )
                if (canEdit) {
                    Text(
                        text = "($groupNoticeCount/200)",
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 12.dp, bottom = 16.dp),
                        color = lightInputTextColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    /**
     * Uses the same lightBg as the title bar, so the two match.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }


}
