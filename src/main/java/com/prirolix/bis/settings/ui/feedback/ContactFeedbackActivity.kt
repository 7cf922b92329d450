/*
 * Collects a feedback message and a contact string and passes both to the feedback view model when
 * the user submits. The activity gives its base class the background and title colors, the title
 * and the view model, and its BoxScope Content hands off to a private Content that owns both
 * inputs' state. Input text is kept with rememberSaveable. The submit button is enabled only while
 * both inputs are non-blank, and it ignores clicks that come within 1000 ms of the last accepted
 * one. ContactInput draws the single-line contact field with a required marker and trims its text
 * to the given length.
 */
package com.prirolix.bis.settings.ui.feedback

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.FeedbackInput
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.settings.R
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.RequiredContentColor
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.primary

/**
 * 联系反馈页面。
 */
class ContactFeedbackActivity : BaseComposeActivity() {

    /**
     * Obtained lazily through viewModels(), so the instance is scoped to this activity; it is the
     * same object returned by getViewModel and the one that receives submissions.
     */
    private val feedbackViewModel: FeedbackViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getTitleText(): String = getString(R.string.settings_feedback_title)

    override fun getViewModel(): BaseViewModel = feedbackViewModel

    @Composable
    override fun BoxScope.Content() {
        // Passes both strings unchanged to submitContactFeedback; the private overload has no view
        // model dependency, which lets Preview reuse it.
        Content(
            onClickSubmit = { content, contact ->
                feedbackViewModel.submitContactFeedback(content, contact)
            }
        )
    }

    @Composable
    private fun Content(
        onClickSubmit: (content: String, contact: String) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
        ) {
            // rememberSaveable keeps typed text when the activity is recreated; both inputs start
            // empty.
            val contentInput = rememberSaveable { mutableStateOf("") }
            val contactInput = rememberSaveable { mutableStateOf("") }
            // derivedStateOf recomputes only when either input changes; for example, content "hi"
            // with contact "   " yields false, because isNotBlank rejects whitespace-only text.
            val submitEnabled by remember {
                derivedStateOf {
                    contentInput.value.isNotBlank() && contactInput.value.isNotBlank()
                }
            }

            run {
                Column(
                    modifier = Modifier
                        .fillMaxWidth().wrapContentHeight()
                        .clip(shape = RoundedCornerShape(12.dp))
                        .background(color = MaterialTheme.colorScheme.primaryContainer)
                        .padding(16.dp),
                ) {
                    // The content field reads and writes contentInput and is given a limit of 500,
                    // ten times the contact field's 50.
                    FeedbackInput(
                        maxLength = 500,
                        title = stringResource(R.string.settings_feedback_title),
                        placeholder = stringResource(R.string.settings_contact_feedback_content_hint),
                        text = contentInput.value,
                        onTextChange = { contentInput.value = it }
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    ContactInput(
                        maxLength = 50,
                        text = contactInput.value,
                        onTextChange = { contactInput.value = it },
                    )

                }
                Spacer(modifier = Modifier.height(40.dp))

                // 防止重复点击：1000ms 内只响应一次
                val lastClickTime = remember { mutableLongStateOf(0L) }
                // Worked example: a click at t=5000 is accepted and recorded, a click at t=5600 is
                // dropped (600 < 1000), and a click at t=6000 is accepted. lastClickTime starts at
                // 0, so the first click always passes. It is held with remember rather than
                // rememberSaveable, so it resets after recreation.
                TextButton(
                    text = stringResource(R.string.settings_feedback_submit),
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    enabled = submitEnabled,
                    onClick = {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime.longValue >= 1000L) {
                            // Recorded before submitting, so the 1000 ms window is measured from
                            // the accepted click.
                            lastClickTime.longValue = now
                            // Reads the state values at click time, so the latest text is sent
                            // even if it changed after this lambda was created.
                            onClickSubmit(contentInput.value, contactInput.value)
                        }
                    }
                )
            }
        }
    }


    @Composable
    private fun ContactInput(
        maxLength: Int,
        text: String,
        onTextChange: (String) -> Unit,
    ) {
        val shape = RoundedCornerShape(9.dp)

        // The plain label text is followed by the required marker, which is styled with
        // RequiredContentColor so only the marker is tinted.
        val contactLabel = buildAnnotatedString {
            append(stringResource(R.string.settings_contact_feedback_contact_label))
            withStyle(
                SpanStyle(
                    color = RequiredContentColor,
                )
            ) {
                append(stringResource(R.string.settings_feedback_required))
            }
        }
        Column {
            Text(
                text = contactLabel,
                style = MaterialTheme.typography.primary,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // A controlled field that always shows the caller's text, so an edit appears only
            // after onTextChange updates the state. Input longer than maxLength is cut to its
            // first characters; for example, pasting 60 characters with maxLength 50 keeps the
            // first 50.
            BasicTextField(
                value = text,
                onValueChange = { next ->
                    onTextChange(if (next.length <= maxLength) next else next.take(maxLength))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(shape)
                    .background(Color(0xFFF5F5F5))
                    .padding(horizontal = 12.dp),
                singleLine = true,
                textStyle = MaterialTheme.typography.labelMedium.copy(
                    fontSize = 14.sp,
                ),
                decorationBox = { innerTextField ->
                    if (text.isBlank()) {
                        // The hint shows only while the text is blank, including whitespace-only
                        // text. It uses 45% of the current content color's alpha and is drawn
                        // before the inner field, so the field sits on top of it.
                        Text(
                            text = stringResource(R.string.settings_contact_feedback_divider),
                            style = LocalTextStyle.current.copy(
                                color = LocalContentColor.current.copy(alpha = 0.45f),
                                fontSize = 14.sp,
                            ),
                        )
                    }
                    innerTextField()
                },
            )
        }
    }

    /**
     * Renders the private Content inside the app theme on the lightBg background with a no-op
     * submit, so the layout displays without a view model.
     */
    @Composable
    fun Preview() {
        WiseWorldsTheme {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.lightBg)
            ) {
                Content(
                    onClickSubmit = { _, _ -> },
                )
            }
        }
    }
}
