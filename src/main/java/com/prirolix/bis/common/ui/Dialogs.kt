package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.base.ui.theme.secondary
import com.prirolix.lib.base.ui.theme.secondaryBg
import com.prirolix.lib.base.ui.theme.title

/** Asks to confirm [content]: cancel calls [onDismiss], confirm calls [onConfirm]. */
@Composable
fun ConfirmDialog(show: Boolean, content: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmTitleDialog(show, "", content, onDismiss, onConfirm)

/** [ConfirmDialog] under a [title], with [confirmText] on its confirm button. */
@Composable
fun ConfirmTitleDialog(
    show: Boolean,
    title: String,
    content: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmText: String = "确定",
) {
    if (!show) return
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp)).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (title.isNotEmpty()) Text(title, style = MaterialTheme.typography.title, modifier = Modifier.padding(bottom = 12.dp))
            Text(content, style = if (title.isEmpty()) MaterialTheme.typography.primary else MaterialTheme.typography.secondary,
                textAlign = TextAlign.Center)
            Row(Modifier.padding(top = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                WtOutlinedButton("取消", modifier = Modifier.weight(1f), callback = onDismiss)
                TextButton(confirmText, Modifier.weight(1f), onClick = onConfirm)
            }
        }
    }
}
