package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.prirolix.lib.base.ui.theme.inputBg
import com.prirolix.lib.base.ui.theme.inputHint
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.secondary

/** A one-line input on the input background, its hint shown while it is empty. */
@Composable
fun InputText(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    modifier: Modifier = Modifier,
    isReadOnly: Boolean = false,
    containerColor: Color? = null,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(9.dp))
            .background(containerColor ?: MaterialTheme.colorScheme.inputBg).padding(horizontal = 16.dp),
        readOnly = isReadOnly,
        singleLine = true,
        textStyle = MaterialTheme.typography.primary,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        decorationBox = { field ->
            Box(contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) Text(hint, style = MaterialTheme.typography.inputHint)
                field()
            }
        }
    )
}

/** A check box drawn with the two images; a tap hands on the other state. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun WiseCustomImageCheckBox(
    normalImg: Int,
    selectImg: Int,
    isCheck: Boolean,
    onChange: (Boolean) -> Unit,
    colors: CheckboxColors,
    modifier: Modifier = Modifier,
) {
    Image(
        painterResource(if (isCheck) selectImg else normalImg),
        contentDescription = if (isCheck) "checked" else "unchecked",
        modifier = modifier.clickable { onChange(!isCheck) }
    )
}

/** A titled multi-line input of at most [maxLength] characters, with its count. */
@Composable
fun FeedbackInput(
    maxLength: Int,
    title: String,
    placeholder: String,
    text: String,
    onTextChange: (String) -> Unit,
) {
    Column {
        Text(title, style = MaterialTheme.typography.primary)
        BasicTextField(
            value = text,
            onValueChange = { onTextChange(it.take(maxLength)) },
            modifier = Modifier.padding(top = 12.dp).fillMaxWidth().heightIn(min = 120.dp)
                .clip(RoundedCornerShape(9.dp)).background(MaterialTheme.colorScheme.inputBg).padding(12.dp),
            textStyle = MaterialTheme.typography.primary,
            decorationBox = { field ->
                Box {
                    if (text.isEmpty()) Text(placeholder, style = MaterialTheme.typography.inputHint)
                    field()
                }
            }
        )
        Text("${text.length}/$maxLength", style = MaterialTheme.typography.secondary,
            modifier = Modifier.align(Alignment.End).padding(top = 4.dp))
    }
}
