/*
 * Provides the login screen's input and consent widgets: a phone field with a fixed prefix, a code
 * field with a "get code" action, a forgot-password link, and a privacy agreement row and dialog.
 * Every widget is stateless, so the caller owns the text, the checkbox state, the countdown label
 * and whether the dialog is visible, and receives changes back through the callbacks. The two
 * agreement widgets share one private text builder, which turns taps on the agreement and privacy
 * words into web page openings.
 */
package com.prirolix.app.login.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.prirolix.api.common.toWebView
import com.prirolix.api.config.WebUrlConfig
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.borderColor
import com.prirolix.lib.base.ui.theme.inputBg
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.textColor
import com.prirolix.lib.base.ui.theme.inputHint
import com.prirolix.lib.base.ui.theme.lightClickText
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.app.login.R

/**
 * Phone input. Each edit is passed to setText, and the field shows whatever text the caller passes
 * back. A null inputType or visualTransformation falls back to the Compose defaults, so callers
 * may omit either one.
 */
@Composable
fun InputTextPhone(
    text: String,
    setText: (String) -> Unit,
    tips: String,
    inputType: KeyboardOptions? = null,
    visualTransformation: VisualTransformation? = null,
) {
    // The sizing, rounded background and prefix live in the decoration box, not on the field's
    // modifier, so they wrap the inner text field.
    BasicTextField(
        value = text,
        onValueChange = {
            setText(it)
        },
        keyboardOptions = inputType ?: KeyboardOptions.Default,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(
                        MaterialTheme.colorScheme.inputBg
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.login_phone_prefix),
                    modifier = Modifier
                        .padding(start = 16.dp),
                    style = MaterialTheme.typography.primary
                )

                Box(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint shows only while the text is empty. It is drawn before
                    // innerTextField in the same Box, so the cursor and typed text sit on top of
                    // it.
                    if (text.isEmpty()) {
                        Text(
                            tips, style = MaterialTheme.typography.inputHint,
                        )
                    }
                    innerTextField()
                }
            }
        }
    )
}

/**
 * Consent row. The tappable image flips the caller's flag, and the agreement text beside it opens
 * its links on its own.
 */
@Composable
fun PrivateCompose(isCheck: Boolean, onChangeCheck: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = 43.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        val painter = if (isCheck) {
            painterResource(id = R.drawable.login_agree_privacy)
        } else {
            painterResource(id = R.drawable.login_un_agree_privacy)
        }
        // Keyed on isCheck as well as the callback so the lambda is rebuilt after each toggle. A
        // cached lambda would keep an old isCheck and send the same value every time. For example,
        // with isCheck false a tap sends true, and after recomposition the next tap sends false.
        val onClick: () -> Unit = remember(onChangeCheck, isCheck) { {
            onChangeCheck(!isCheck)
        } }
        // Modifier order matters here. The outer 2dp end padding adds spacing beside a 24dp box.
        // The inner 2dp padding shrinks the drawn area to 20dp, and the circle clip and click
        // target cover only that inner area.
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .padding(end = 2.dp)
                .size(24.dp)
                .padding(2.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick)
        )
        // Resolves to the private no-argument overload below, which draws the agreement text only.
        PrivateCompose()
    }
}

/**
 * Builds the agreement sentence from four string resources: plain text, the terms link, plain text
 * and the privacy link. The two link parts use the primary color and carry string annotations
 * tagged "terms" and "privacy". The click handler finds these tags by character offset.
 */
@Composable
private fun PrivateCompose() {
    val annotatedString = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.textColor,
                fontSize = 14.sp
            )
        ) {
            append(stringResource(id = R.string.login_agree_1))
        }
        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary)) {
            pushStringAnnotation(
                tag = "terms", annotation = "terms"
            )
            append(stringResource(id = R.string.login_agree_3))
        }
        withStyle(
            SpanStyle(color = MaterialTheme.colorScheme.textColor)
        ) {
            append(stringResource(id = R.string.login_agree_4))
        }
        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary)) {
            pushStringAnnotation(
                tag = "privacy", annotation = "privacy"
            )
            append(stringResource(id = R.string.login_agree_5))
        }
    }
    // Rebuilt whenever the annotated string changes, so the offsets it checks always match the
    // text being shown. The two tag lookups are independent, and neither returns early.
    val onClickOffset: (Int) -> Unit = remember(annotatedString) { { offset ->
        // 检查点击的区域是否包含URL
        annotatedString
            .getStringAnnotations("terms", offset, offset)
            .firstOrNull()
            ?.also {
                // URL已点击，请求webview
                toWebView(
                    "用户注册协议",
                    WebUrlConfig.getUserAgreementUrl()
                )
            }
        // Each page title is a hard-coded literal, and each URL is read from WebUrlConfig at the
        // time of the click, not when the text is built.
        annotatedString.getStringAnnotations("privacy", offset, offset)
            .firstOrNull()
            ?.also {
                toWebView(
                    "隐私政策",
                    WebUrlConfig.getUserPrivacyUrl()
                )
            }
    }}
    ClickableText(
        text = annotatedString,
        onClick = onClickOffset
    )
}

/**
 * Code input with a trailing action text. The background and horizontal padding are on the field's
 * modifier, so the whole row, including the action text, sits inside the rounded box.
 */
@Composable
fun InputTextCheckNumber(
    text: String,
    setText: (String) -> Unit,
    tips: String,
    times: String,
    isShowGetCodeTimes: Boolean,
    onClickGetCode: () -> Unit,
    inputType: KeyboardOptions? = null,
    visualTransformation: VisualTransformation? = null,
) {
    BasicTextField(
        value = text,
        onValueChange = {
            setText(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(MaterialTheme.colorScheme.inputBg)
            .padding(horizontal = 12.dp),
        keyboardOptions = inputType ?: KeyboardOptions.Default,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        decorationBox = { innerTextField ->
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the input whatever width the trailing text leaves over, so a
                // longer countdown label narrows the input instead of pushing the action text out
                // of the box.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (text.isEmpty()) {
                            Text(
                                text = tips,
                                style = MaterialTheme.typography.inputHint
                            )
                        }
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        innerTextField()
                    }
                }
                // The caller supplies times, which can be the countdown or the action label.
                // isShowGetCodeTimes chooses both whether a tap triggers a request and which style
                // is used: the hint style while counting down, the clickable style otherwise.
                Text(
                    modifier = Modifier
                        .debounceClickable(
                            showRipple = false,
                            onClick = remember(isShowGetCodeTimes, onClickGetCode) { {
                                // no new request while the countdown is shown
                                if (!isShowGetCodeTimes) {
                                    onClickGetCode()
                                }
                            } }
                        ),
                    text = times,
                    style = if (isShowGetCodeTimes) {
                        MaterialTheme.typography.inputHint
                    } else {
                        MaterialTheme.typography.lightClickText
                    }
                )
            }
        },

        )
}


/**
 * Forgot-password link. The caller supplies the label, and the tap is routed through
 * debounceClickable with 1000L as its first argument.
 */
@Composable
fun ForgotPasswordBtn(forgotStr: String, onClick: () -> Unit) {
    Text(
        forgotStr,
        modifier = Modifier
            .padding(top = 16.dp)
            .debounceClickable(
                1000L,
                onClick = remember(onClick) { {
                    onClick()
                } }
            ),
        style = MaterialTheme.typography.lightClickText.copy(
            fontSize = 14.sp
        )
    )
}

/**
 * Consent dialog. It is composed only while isShowDialog is true, so the caller hides it by
 * clearing that flag, usually inside one of the two callbacks.
 */
@Composable
fun PrivacyDialog(
    isShowDialog: Boolean,
    onClickDisagree: () -> Unit,
    onClickAgree: () -> Unit
) {
    if (isShowDialog) {
        // Back press and outside taps are both turned off, so the user must choose one of the
        // buttons. onDismissRequest is still wired to the disagree callback so that any remaining
        // dismiss request counts as a refusal.
        Dialog(
            onDismissRequest = remember(onClickDisagree) { {
                onClickDisagree()
            } },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        MaterialTheme.colorScheme.secondaryBg
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Shows the same linked agreement text as the consent row, without the
                    // checkbox.
                    PrivateCompose()
                    Row(
                        modifier = Modifier
                            .padding(top = 16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The refuse button starts from the filled button color set and overrides
                        // the container and content colors, so it draws white with black text,
                        // plus a thin themed border.
                        OutlinedButton(
                            onClick = remember(onClickDisagree) { {
                                onClickDisagree()
                            } },
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .padding(end = 4.dp),
                            shape = RoundedCornerShape(9.dp),
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = Color.White,
                                contentColor = Color.Black
                            ),
                            border = BorderStroke(
                                0.5.dp,
                                MaterialTheme.colorScheme.borderColor
                            )
                        ) {
                            Text(
                                stringResource(id = R.string.login_un_agree)
                            )
                        }
                        // Unlike the refuse button, the agree callback is wrapped by debounceClick
                        // rather than a remembered lambda.
                        Button(
                            onClick = debounceClick(onClick = onClickAgree),
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .padding(start = 4.dp),
                            shape = RoundedCornerShape(9.dp),
                        ) {
                            Text(
                                stringResource(id = R.string.login_agree)
                            )
                        }
                    }
                }
            }
        }
    }
}
