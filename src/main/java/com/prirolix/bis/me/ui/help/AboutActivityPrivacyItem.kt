/*
 * Full-width ItemTextGo row labelled with the privacy policy text and an empty second string,
 * wired to AboutActivityPrivacyAction.
 */
package com.prirolix.bis.me.ui.help

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolix.bis.common.ui.ItemTextGo

@Composable
fun AboutActivityPrivacyItem() {
        ItemTextGo(
            Modifier.fillMaxWidth(),
            "隐私政策", "", AboutActivityPrivacyAction,
        )
}
