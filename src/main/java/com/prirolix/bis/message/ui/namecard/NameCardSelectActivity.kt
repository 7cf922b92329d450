/*
 * Shows a modal card for confirming that a user's name card should be sent, using the user's
 * nickname, avatar and a tip string. The caller decides visibility through isDialogVisible, and
 * the function keeps no state of its own. Tapping send passes the shown user to sendCard. The
 * close button, back press and tapping outside all call onClickDisagree instead, so the caller
 * must clear the flag in either callback to hide the dialog.
 */
package com.prirolix.bis.message.ui.namecard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.bis.message.R
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.contactsUserCardName
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.im.model.ImUser

@Composable
fun UserInfoDialog(user: ImUser, isDialogVisible: Boolean, sendCard: (ImUser) -> Unit, onClickDisagree: () -> Unit) {
    // When the flag is false nothing is composed, so the dialog leaves composition and disappears.
    if (isDialogVisible) {
        WiseWorldsTheme {
            // Back press and outside taps reach onClickDisagree through onDismissRequest, matching
            // the close icon's behaviour.
            Dialog(
                onDismissRequest = { onClickDisagree() },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                ),
            ) {
                Box {
                    // The 38dp top padding lowers the panel so the 68dp avatar, anchored at the
                    // Box top, overlaps its upper edge by 30dp (68 minus 38).
                    Column(
                        modifier = Modifier
                            .padding(top = 38.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 44.5dp top padding clears that 30dp overlap, leaving a 14.5dp gap
                        // between the avatar's bottom and the nickname.
                        Text(
                            user.nickName,
                            modifier = Modifier.padding(top = 44.5.dp),
                            style = MaterialTheme.typography.contactsUserCardName.copy(fontWeight = FontWeight.W600)
                        )
                        Text(
                            stringResource(R.string.message_send_card_tips),
                            modifier = Modifier
                                .padding(top = 21.dp, bottom = 12.dp)
                                .height(36.dp), style = MaterialTheme.typography.primary
                        )
                        // Sending does not close the dialog, because the callback only receives
                        // the user and visibility stays with the caller.
                        TextButton(
                            stringResource(R.string.message_send),
                            Modifier
                                .padding(start = 16.dp, end = 16.dp, bottom = 15.dp)
                                .fillMaxWidth(),
                            onClick = { sendCard(user) }
                        )
                    }
                    // This uses the same 38dp offset as the panel and the Box's default top-start
                    // alignment, so the button sits at the panel's top-left corner.
                    IconButton(onClick = { onClickDisagree() }, modifier = Modifier.padding(top = 38.dp)) {
                        // The icon is clipped to a circle, filled with onSurface and tinted with
                        // surface, so the glyph contrasts with its round badge.
                        Icon(
                            imageVector = Icons.Default.Close, contentDescription = "Favorite",
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(24.dp)
                                .background(MaterialTheme.colorScheme.onSurface)
                                .size(12.dp),
                            tint = MaterialTheme.colorScheme.surface
                        )
                    }
                    // As the Box's last child it is drawn above both the panel and the close
                    // button, centred horizontally by TopCenter.
                    HeadImage(
                        user.faceUrl,
                        false,
                        modifier = Modifier
                            .size(68.dp)
                            .shadow(1.5.dp, CircleShape, false)
                            .border(1.5.dp, Color.White, CircleShape)
                            .align(Alignment.TopCenter)
                    )
                }
            }
        }
    }
}
