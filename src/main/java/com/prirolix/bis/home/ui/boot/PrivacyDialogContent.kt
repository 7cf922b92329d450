/*
 * Draws the boot-time privacy consent card and can end the app. The body is one annotated string
 * whose two link spans carry string annotations. A tap is matched to an annotation by character
 * offset and sent to BootActivity, which also gets the agree and disagree presses.
 * killAppCoroutine finishes the task's activities and then kills the process.
 */
package com.prirolix.bis.home.ui.boot

import android.os.Process
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirolix.bis.home.R
import com.prirolix.lib.base.ui.theme.primary

/**
 * Each constant is both the tag and the value of its link's annotation, and the tap handler tells
 * the links apart by tag.
 */
private const val USER_LICENSE = "userLicense"
private const val PRIVACY_LICENSE = "privacyLicense"

/** The privacy protocol: its text with the two agreement links, then disagree and agree. */
@Composable
fun privacyDialogContent(maxHeight: Dp, activity: BootActivity) {
    // Only the link parts take the theme's primary colour; the rest keeps the text style's colour.
    val link = SpanStyle(color = MaterialTheme.colorScheme.primary)
    // The text before, between and after the links comes from three separate resources, so the two
    // links always appear in this order, whatever surrounds them.
    val text = buildAnnotatedString {
        append(stringResource(R.string.home_boot_privacy_content_1))
        // The annotation opened here covers exactly the link text appended before pop(), so only
        // taps on that text match it.
        pushStringAnnotation(USER_LICENSE, USER_LICENSE)
        withStyle(link) { append(stringResource(R.string.app_user_license)) }
        pop()
        append(stringResource(R.string.home_boot_privacy_content_2))
        pushStringAnnotation(PRIVACY_LICENSE, PRIVACY_LICENSE)
        withStyle(link) { append(stringResource(R.string.app_privacy_license)) }
        pop()
        append(stringResource(R.string.home_boot_privacy_content_3))
    }
    // heightIn caps the card at maxHeight, and the text inside gives way when the content is
    // taller.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.home_boot_privacy_title), style = MaterialTheme.typography.titleMedium)
        // weight with fill false lets the text take at most the height left after the title and
        // buttons, scrolling when longer, so the buttons stay on screen. A tap reports its
        // character offset. Text outside both links has no annotation, so firstOrNull gives null
        // and nothing happens.
        ClickableText(
            text = text,
            style = MaterialTheme.typography.primary,
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(vertical = 16.dp)
                .verticalScroll(rememberScrollState()),
        ) { offset ->
            text.getStringAnnotations(offset, offset).firstOrNull()?.let {
                // Any tag other than USER_LICENSE counts as the privacy link, which holds while
                // these two are the only annotations in the text.
                if (it.tag == USER_LICENSE) activity.onClickUserLicense() else activity.onClickPrivacyLicense()
            }
        }
        // Disagree and agree take weight 1f each and split the row evenly; their labels come from
        // ComposableSingletonsBootActivityKt.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = { activity.onClickDisagree() }, modifier = Modifier.weight(1f),
                content = ComposableSingletonsBootActivityKt.disagreeLabel)
            Button(onClick = { activity.onClickAgree() }, modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(), content = ComposableSingletonsBootActivityKt.agreeLabel)
        }
    }
}

/** Closes every screen of the app and ends its process. */
suspend fun BootActivity.killAppCoroutine() {
    // finishAffinity closes this activity and those below it in the task that share its affinity,
    // before the process is ended.
    finishAffinity()
    // Killing this process's own pid ends it at once, so no code after this line runs.
    Process.killProcess(Process.myPid())
}
