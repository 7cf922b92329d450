/*
 * Builds profile action buttons as stacked Compose columns. Each function lays out full-width 48
 * dp buttons and passes each tap straight to a lambda from the caller, holding no state of its
 * own. Labels and icons come from the account module's resources, except one label written as a
 * literal. Colours come from the theme's colorScheme extensions. The three Preview functions wrap
 * each layout in WiseWorldsTheme with empty lambdas so it renders in the IDE preview.
 */
package com.prirolix.bis.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prirolix.bis.account.R
import com.prirolix.bis.common.ui.TextColorButton
import com.prirolix.bis.common.ui.TextIconButton
import com.prirolix.bis.common.ui.TextWhiteIconButton
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.error
import com.prirolix.lib.base.ui.theme.secondaryBg

/**
 * Stacks the add-friend and send-message buttons below a fixed 20 dp top gap. Unlike the other two
 * layouts it takes no modifier, so callers cannot change its outer spacing.
 */
@Composable
fun AddFriendOSendMessageBtn(
    addFriedCallback: () -> Unit,
    sendMessage: () -> Unit,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(top = 20.dp),
    ) {
        TextIconButton(
            text = stringResource(id = R.string.account_add_friend),
            icon = R.drawable.account_add_friend,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            callback = { addFriedCallback() }
        )
        // The 12 dp top padding comes before height, so it sits outside the button: the button
        // stays 48 dp tall and the slot grows to 60 dp.
        TextWhiteIconButton(
            text = stringResource(id = R.string.account_send_msg),
            icon = R.drawable.account_msg,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp),
            callback = { sendMessage() }
        )
    }
}

@Composable
fun SendMessageDelFriendBtn(
    modifier: Modifier,
    delete: () -> Unit,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The label is a literal string, not an R.string resource. The colours copy the default
        // button colours and change only containerColor, so the other defaults stay as they are.
        TextColorButton(
            text = "删除好友",
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = MaterialTheme.colorScheme.secondaryBg,
            ),
            style = MaterialTheme.typography.error,
            onClick = { delete() }
        )
    }
}

@Composable
fun UserFriendSendMessageDelFriendBtn(
    modifier: Modifier,
    sendMessage: () -> Unit,
    callVideoMessage: () -> Unit,
) {

    // Both buttons below use this one radius so their rounded corners match.
    val cornerRadius = 12.dp
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        TextWhiteIconButton(
            text = stringResource(id = R.string.account_send_msg),
            icon = R.drawable.account_msg,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(cornerRadius),
            callback = { sendMessage() }
        )

        // Draws a 0.5 dp divider line. The start padding is applied before background, so the line
        // is inset 16 dp from the start edge and runs to the end edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )

        // Only the bottom corners are rounded, with the same 12 dp radius, so the stack ends in a
        // rounded lower edge below the divider.
        TextWhiteIconButton(
            text = stringResource(id = R.string.account_video_call),
            icon = R.drawable.account_video_call,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(
                bottomStart = cornerRadius,
                bottomEnd = cornerRadius
            ),
            callback = { callVideoMessage() }
        )
    }
}


@Preview
@Composable
fun AddFriendOSendMessageBtnPreview() {
    WiseWorldsTheme {
        AddFriendOSendMessageBtn({}, {})
    }
}

@Preview
@Composable
fun SendMessageDelFriendBtnPreview() {
    WiseWorldsTheme {
        // The trailing lambda is the delete callback and does nothing. The passed modifier adds a
        // 20 dp top gap, which matches the gap the first layout applies itself.
        SendMessageDelFriendBtn(Modifier.padding(top = 20.dp)) {

        }
    }
}

@Preview
@Composable
fun UserFriendSendMessageDelFriendBtnPreview() {
    WiseWorldsTheme {
        UserFriendSendMessageDelFriendBtn(Modifier.padding(top = 20.dp), {}, {})
    }
}
