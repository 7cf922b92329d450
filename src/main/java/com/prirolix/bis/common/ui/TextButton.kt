/*
 * Wraps Material3 buttons and a hand-built box into buttons with fixed heights and theme colors.
 * TextButton, TextColorButton and TextDelButton each pass their arguments to Button with a 48 dp
 * height. The last two take nullable colors and style, and use theme defaults only when those are
 * null. TextMinHeightButton draws itself with a Box, so it handles the enabled state itself in its
 * background, text color and click guard. No state is shared, and theme values are read on every
 * composition.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.btnDisableBg
import com.prirolix.lib.base.ui.theme.btnDisableText
import com.prirolix.lib.base.ui.theme.btnEnableBg
import com.prirolix.lib.base.ui.theme.btnEnableText
import com.prirolix.lib.base.ui.theme.btnText
import com.prirolix.lib.base.ui.theme.primary

/**
 * 短文案按钮
 */
@Composable
fun TextButton(
    text: String, modifier: Modifier = Modifier,enabled: Boolean = true, shape: Shape = MaterialTheme.shapes.small,
    style: TextStyle = MaterialTheme.typography.btnText,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {},
) {
    // The 48 dp height is added after the caller's modifier. Size modifiers earlier in a chain
    // take precedence, so a height the caller sets overrides it. All four color slots are replaced
    // with btn theme colors, and style is applied as given.
    Button(
        onClick,
        modifier = modifier
            .height(48.dp),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.btnEnableBg,
            contentColor = MaterialTheme.colorScheme.btnEnableText,
            disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
            disabledContentColor = MaterialTheme.colorScheme.btnDisableText
        ),
        contentPadding = contentPadding,
        content = { Text(text, style = style) },
    )
}

/**
 * 默认字样按钮
 */
@Composable
fun TextColorButton(
    text: String, modifier: Modifier = Modifier,enabled: Boolean = true, shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors : ButtonColors? = null,
    style: TextStyle? = null,
    onClick: () -> Unit = {},
) {
    // A non-null colors replaces the whole themed palette rather than merging with it. A null
    // style falls back to btnText, so passing nothing looks the same as TextButton.
    Button(
        onClick,
        modifier = modifier
            .height(48.dp),
        enabled = enabled,
        shape = shape,
        colors = colors ?: ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.btnEnableBg,
            contentColor = MaterialTheme.colorScheme.btnEnableText,
            disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
            disabledContentColor = MaterialTheme.colorScheme.btnDisableText
        ),
        contentPadding = contentPadding,
        content = { Text(text, style = style ?: MaterialTheme.typography.btnText) },
    )
}

/**
 * 删除操作按钮
 */
@Composable
fun TextDelButton(
    text: String, modifier: Modifier = Modifier,enabled: Boolean = true, shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors : ButtonColors? = null,
    style: TextStyle? = null,
    onClick: () -> Unit = {},
) {
    // Only the enabled container color differs from TextColorButton: it uses the scheme's error
    // color. A disabled delete button therefore looks the same as any other disabled button.
    Button(
        onClick,
        modifier = modifier
            .height(48.dp),
        enabled = enabled,
        shape = shape,
        colors = colors ?: ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.btnEnableText,
            disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
            disabledContentColor = MaterialTheme.colorScheme.btnDisableText
        ),
        contentPadding = contentPadding,
        content = { Text(text, style = style ?: MaterialTheme.typography.btnText) },
    )
}

/**
 * 短文案按钮
 */
@Composable
fun TextMinHeightButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    containerColors : Color? = null,
    onClick: () -> Unit
) {
    // The width is clamped between 52 and 100 dp, so long text must fit in at most 100 dp. The
    // clip comes before the background, so the fill gets the 6 dp rounded corners.
    Box(
        modifier = modifier
            .widthIn(min = 52.dp, max = 100.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                if (enabled) {
                    // containerColors is honoured only while the button is enabled.
                    containerColors ?: MaterialTheme.colorScheme.btnEnableBg
                } else {
                    // The disabled fill ignores containerColors entirely.
                    MaterialTheme.colorScheme.btnDisableBg
                }
            )
            .debounceClickable {
                // The tap handler stays attached even when disabled. This check is what keeps
                // onClick from running.
                if (enabled) onClick.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        // The color follows enabled, and the weight is forced to W400 over whatever btnText
        // specifies.
        Text(
            text = text,
            style = MaterialTheme.typography.btnText.copy(
                color = if (enabled) {
                    MaterialTheme.colorScheme.btnEnableText
                } else {
                    MaterialTheme.colorScheme.btnDisableText
                },
                fontWeight = FontWeight.W400
            )
        )
    }
}

/**
 * Outlined button with 6 dp corners and a 48 dp height. It has no enabled parameter. By default
 * the padding is 12 dp on the sides and none on top and bottom, and the text uses primary
 * typography at 14 sp, W400.
 */
@Composable
fun WtOutlinedButton(
    text: String,
    style: TextStyle = MaterialTheme.typography.primary.copy(fontSize = 14.sp, fontWeight = FontWeight.W400),
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
    callback: () -> Unit,
) {
    // The colors come from OutlinedButton's own defaults, not the btn theme colors the other
    // buttons use.
    OutlinedButton(
        modifier = modifier.height(48.dp),
        onClick = callback,
        shape = RoundedCornerShape(6.dp),
        content = {
            Text(text, style = style)
        },
        contentPadding = contentPadding
    )
}
