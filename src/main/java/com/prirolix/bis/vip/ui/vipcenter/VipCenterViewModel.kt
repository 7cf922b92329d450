package com.prirolix.bis.vip.ui.vipcenter

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.prirolix.api.account.AccountService
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.vip.R
import com.prirolix.bis.vip.model.VipCardInfo
import com.prirolix.bis.vip.model.VipInfo
import com.prirolix.bis.vip.repo.VipRepo
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.bis.vip.repo.resp.VipCenterResp
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

/** The member centre: the user's name and avatar (the stored profile, else the server's), the membership and card from the server, the plans on sale and the purchase sheet's flag. */
class VipCenterViewModel(app: Application) : BaseBisViewModel(app) {
    private val _vipInfo = mutableStateOf<VipInfo?>(null)
    val vipInfo: State<VipInfo?> get() = _vipInfo
    private val _vipExpResp = mutableStateOf<VipCenterResp?>(null)
    val vipExpResp: State<VipCenterResp?> get() = _vipExpResp
    val vipCardList = mutableStateListOf<VipCardInfo>()
    val commodityVo = mutableStateListOf<CommodityVo>()
    private val _showVipDialog = mutableStateOf(false)
    val showVipDialog: State<Boolean> get() = _showVipDialog
    private val _name = mutableStateOf("")
    val name: State<String> get() = _name
    private val _avatar = mutableStateOf<Any?>(null)
    val avatar: State<Any?> get() = _avatar

    fun getVipCenterInfo() {
        vmScope.launch {
            (router().navigation(AccountService::class.java).userInfo ?: MeRepo.getUserInfo()).let {
                _name.value = it.nickname
                _avatar.value = it.avatar
            }
            val resp = VipRepo.getVipCenterInfo()
            _vipInfo.value = VipInfo(resp.vipType ?: 0)
            vipCardList.clear()
            vipCardList += VipCardInfo(VipCardInfo.Type.VIP, R.drawable.vip_bg, resp.privilegeList.orEmpty().toMutableStateList())
            _vipExpResp.value = resp
            commodityVo.clear()
            commodityVo += VipRepo.getCommodityList()
        }
    }

    fun showVipDialog() {
        _showVipDialog.value = true
    }

    fun hideVipDialog() {
        _showVipDialog.value = false
    }
}
