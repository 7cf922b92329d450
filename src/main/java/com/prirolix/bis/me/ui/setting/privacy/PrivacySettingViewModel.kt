/*
 * Privacy settings built on ConfigViewModel. It has four switches read from the user's config,
 * setters that each send one changed field, and routes to the sub page and the member lists.
 */
package com.prirolix.bis.me.ui.setting.privacy

import android.app.Application
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.bis.me.ui.setting.ConfigViewModel
import com.prirolix.lib.base.extension.router

/** Privacy and limits: who may message, call, add me or join my groups, and the member lists. */
class PrivacySettingViewModel(application: Application) : ConfigViewModel(application) {
    /**
     * Each switch() call registers with the base class, so loadConfig and every save refresh it.
     */
    val isMessStatus = switch(UserConfig::isOpenMessStatus)
    val audioStatus = switch(UserConfig::isOpenAudioStatus)
    val isOpenValidStatus = switch(UserConfig::isOpenValidStatus)
    val isOpenJoinGroupStatus = switch(UserConfig::isOpenJoinGroupStatus)

    /**
     * Sends only messStatus, so the other settings stay as they are, and the reply updates all of
     * the switches.
     */
    fun setMessStatus(isOpen: Boolean) = save(UserConfigReq(messStatus = isOpen.toStatus()))
    fun setAudioStatus(isOpen: Boolean) = save(UserConfigReq(audioStatus = isOpen.toStatus()))
    fun setOpenVaridStatus(isOpen: Boolean) = save(UserConfigReq(validStatus = isOpen.toStatus()))
    fun setOpenJoinGroupStatus(isOpen: Boolean) = save(UserConfigReq(joinGroupStatus = isOpen.toStatus()))

    fun openSubPage() = to("/me/SubPrivacyActivity")

    /** The member list of [type]: 1 blacklist, 2 whom I don't look at, 3 who may not see me. */
    private fun toMemberList(type: Int) = router().build("/me/MemberListActivity").withInt("type", type).navigation()

    /**
     * The list page learns which list to show from its int extra, type.
     */
    fun toBlackListPage() = toMemberList(1)
    fun dotLookAtHim() = toMemberList(2)
    fun dotHeSeePage() = toMemberList(3)
}
