/*
 * The find-and-add privacy switches, built on ConfigViewModel. Each switch's state is private and
 * handed out as read-only State by a function of nearly the same name. Each setter sends one
 * field, as 0 for on or 1 for off, and the server's reply then sets all six switches.
 */
package com.prirolix.bis.me.ui.setting.privacy.sub

import android.app.Application
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.me.repo.req.UserConfigReq
import com.prirolix.bis.me.ui.setting.ConfigViewModel

/** The ways others may find me (phone, ID) or add me (search, QR code, name card, group). */
class SubPrivacyViewModel(application: Application) : ConfigViewModel(application) {
    /**
     * The reader decides what the switch shows: whatever UserConfig.isOpenPhoneSearchStatus
     * returns for the loaded config.
     */
    private val phoneSearchStatus = switch(UserConfig::isOpenPhoneSearchStatus)
    fun isOpenPhoneSearchStatus() = phoneSearchStatus
    private val cornetSearchStatus = switch(UserConfig::isOpenCornetSearchStatus)
    fun isOpenCornetSearchStatus() = cornetSearchStatus
    private val searchAddStatus = switch(UserConfig::isOpenSearchAddStatus)
    fun isOpenSearchAddStatus() = searchAddStatus
    private val qrcodeAddStatus = switch(UserConfig::isOpenQrcodeAddStatus)
    fun isOpenQrcodeAddStatus() = qrcodeAddStatus
    private val cardAddStatus = switch(UserConfig::isOpenCardAddStatus)
    fun isOpenCardAddStatus() = cardAddStatus
    private val groupAddStatus = switch(UserConfig::isOpenGroupAddStatus)
    fun isOpenGroupAddStatus() = groupAddStatus

    /**
     * Sending only this field leaves the other five unchanged on the server.
     */
    fun setPhoneSearchStatus(isOpen: Boolean) = save(UserConfigReq(phoneSearchStatus = isOpen.toStatus()))
    fun setCornetSearchStatus(isOpen: Boolean) = save(UserConfigReq(cornetSearchStatus = isOpen.toStatus()))
    fun setSearchAddStatus(isOpen: Boolean) = save(UserConfigReq(searchAddStatus = isOpen.toStatus()))
    fun setQrcodeAddStatus(isOpen: Boolean) = save(UserConfigReq(qrcodeAddStatus = isOpen.toStatus()))
    fun setCardAddStatus(isOpen: Boolean) = save(UserConfigReq(cardAddStatus = isOpen.toStatus()))
    fun setGroupAddStatus(isOpen: Boolean) = save(UserConfigReq(groupAddStatus = isOpen.toStatus()))
}
