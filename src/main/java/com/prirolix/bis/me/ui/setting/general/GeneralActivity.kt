/*
 * Edits the user's bio: a text box holds a working copy in newBio, seeded once from oldBio (which
 * the ARouter injector fills from the launching intent), and the title-bar save button hands both
 * values to the shared EditUserViewModel. The same view model is returned from getViewModel, so
 * the base activity and the save action use one instance, created on first use.
 */
package com.prirolix.bis.me.ui.setting.general

import android.os.SystemClock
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import com.prirolix.bis.common.R
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.me.ui.edit.EditUserViewModel
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.lightInputTextColor

@Suppress("AutoBoxing")
class GeneralActivity : BaseComposeActivity() {

    /**
     * Original bio from before editing; it is a plain field rather than Compose state, so changing
     * it does not recompose the screen and only takes effect through the seeding effect or the
     * next save.
     */
    @JvmField
    var oldBio: String = ""

    /**
     * Created on first access, so the activity must be attached before Content, TitleRightAction
     * or getViewModel first reads it.
     */
    private val editViewModel by lazy {
        ViewModelProvider(this).get(EditUserViewModel::class.java)
    }

    /**
     * Activity-level state rather than remembered state, so both Content and TitleRightAction read
     * and write the same value.
     */
    var newBio = mutableStateOf("")
    val focusRequester = FocusRequester()

    @Composable
    override fun BoxScope.Content() {
        // Recomputes only when newBio changes, so the counter reads the text length without its
        // own state.
        val newBioLength = remember { derivedStateOf { newBio.value.length } }
        val contentInput = rememberSaveable {
            mutableStateOf("")
        }

        // Runs each time Content enters composition, replacing newBio with oldBio; the first frame
        // shows an empty box, and any unsaved edit is lost if the content is composed again.
        LaunchedEffect(Unit) {
            newBio.value = oldBio
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondaryBg,
                    shape = RoundedCornerShape(9.dp),
                ), contentAlignment = Alignment.TopCenter) {
                // Input is cut to its first 200 characters, so pasting 250 characters keeps 200,
                // which matches the counter limit below.
                InputText(
                    newBio.value,
                    onValueChange = {
                        newBio.value = it.take(200)
                    }, "请输入个性签名，让更多朋友认识你。",
                    modifier = Modifier
                        .height(230.dp)
                        .focusRequester(focusRequester),
                    isReadOnly = false,
                    containerColor = MaterialTheme.colorScheme.secondaryBg
                )
                // Shows the current length against the cap, for example "(37/200)" for a
                // 37-character bio.
                Text(
                    text = "(${newBioLength.value}/200)",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 16.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color =  lightInputTextColor
                )
            }
        }
    }

    @Composable
    override fun TitleRightAction() {
        Box(modifier = Modifier.padding(end = 12.dp), contentAlignment = Alignment.Center) {
            // The timestamp is updated on every click, including ignored ones, so taps each under
            // a second apart after the first send nothing until a one-second gap.
            val lastTimeClicked = remember { mutableLongStateOf(0L) }

            TextButton(
                stringResource(R.string.common_save),
                contentPadding = PaddingValues(0.dp),
                modifier = Modifier.size(52.dp, 30.dp),
                onClick = {
                    // Ignore clicks that come within a second of the previous one
                    val uptimeMillis = SystemClock.uptimeMillis()
                    if (uptimeMillis - lastTimeClicked.longValue > 1000L) {
                        // Sends the edited and the original bio together, so the view model gets
                        // both values.
                        editViewModel.modifyBio(newBio.value, oldBio)
                    }
                    lastTimeClicked.longValue = uptimeMillis
                },
            )
        }
    }


    override fun getTitleText(): String {
        return "个性签名"
    }

    override fun getViewModel(): BaseViewModel {
        return editViewModel
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return  MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

}
