package com.prirolix.bis.chat.ui.setting.group.manager.home

/**
 * 切换群成员保护开关：忽略传入的值，按当前状态取反
 */
internal class FunctionGroupMemberSecurityAction(
    private val onOpenMemberSecurity: (Boolean) -> Unit,
    private val isOpenMemberSecurity: Boolean
) : (Boolean) -> Unit {

    /**
     * checked is ignored, so repeated calls on one instance always send the same negated value.
     */
    override fun invoke(checked: Boolean) = onOpenMemberSecurity(!isOpenMemberSecurity)

}
