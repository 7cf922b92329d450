/*
 * Saves a group's welcome text in one coroutine. It sends the setting request, then a FlowBus
 * event carrying the group id and the new text, then shows a toast and closes the page.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.welcome

import android.app.Application
import com.hjq.toast.Toaster
import com.prirolix.api.event.model.GroupChangeInfo
import com.prirolix.bis.chat.repo.GroupManagerRepo
import com.prirolix.bis.chat.repo.req.GroupSettingReq
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.FlowBus
import kotlinx.coroutines.launch

/** Saves a group's welcome text; the management page hears of it, and this page closes. */
class GroupWelcomeLanguageViewModel(app: Application) : BaseBisViewModel(app) {
    fun groupWelcomeLanguageSave(groupId: String, text: String) {
        vmScope.launch {
            showLoading()
            GroupManagerRepo.setGroupSetting(GroupSettingReq(groupId, welcome = text))
            dismissLoading()
            // Sent only after the save returns. GroupManagerViewModel filters this event by group
            // id to update its welcome text, so the event name must match on both sides.
            FlowBus.emit("Group-welcomeLanguageChange", GroupChangeInfo(groupId, welcome = text))
            Toaster.show("保存成功")
            destroyActivity()
        }
    }
}
