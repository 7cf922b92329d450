/*
 * Adapts onCommonGroupSelectModel as a (String) -> Unit and passes each value through unchanged.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.home

internal class CommonGroupSelectHandler(
    private val onCommonGroupSelectModel: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onCommonGroupSelectModel(value)
    }
}
