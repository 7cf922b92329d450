/*
 * Renders the group welcome-message entry. It is a full-width ItemTextGo row with a fixed label,
 * showing the current welcome text and opening its editor on click.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.prirolix.bis.common.ui.ItemTextGo

internal class FunctionGroupWelcomeItem(
    private val groupWelcomeLanguage: String,
    private val toSetWelcomeLanguage: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The remember call is keyed on toSetWelcomeLanguage. This keeps the same click lambda
        // across recompositions until a different callback instance is supplied.
        ItemTextGo(Modifier.fillMaxWidth(), "入群欢迎语", groupWelcomeLanguage, remember(toSetWelcomeLanguage) { { toSetWelcomeLanguage() } })
    }
}
