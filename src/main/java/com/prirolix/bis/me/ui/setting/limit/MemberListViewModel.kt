/*
 * Keeps one of three user lists (blocked, followers, followed) in Compose snapshot state and fills
 * it from MeRepo by a numeric type. loadData records the type and replaces the list contents
 * between showLoading and dismissLoading. removeItem drops a user locally, then passes the stored
 * type to MeRepo.removeList, so loadData must run first.
 */
package com.prirolix.bis.me.ui.setting.limit

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.prirolix.api.account.AccountService
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.bis.me.repo.resp.BaseUserVo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

class MemberListViewModel(app: Application) : BaseBisViewModel(app){
    @Autowired
    @JvmField
    var accountService: AccountService? = null

    init {
        // Fills accountService; toUserPage's ?. call skips navigation while it is null.
        router().inject(this)
    }
    // 1：拉黑 2：关注他的 3：他关注的
    var type = 0


    private val _list: SnapshotStateList<BaseUserVo> = mutableStateListOf()
    /**
     * Read-only view of the same snapshot list, so Compose sees every change to _list.
     */
    val list: List<BaseUserVo> = _list


    fun loadData(type: Int) {
        this.type = type
        vmScope.launch {
            showLoading()
            // Any other type leaves the list unchanged but still shows and hides loading.
            when (type) {
                1 -> {
                    // 拉黑
                    val resultList = MeRepo.friendBlackList()
                    _list.clear()
                    _list.addAll(resultList)
                }
                2 -> {
                    // 关注他的
                    val resultList = MeRepo.lookAtHimList()
                    _list.clear()
                    _list.addAll(resultList)
                }
                3 -> {
                    // 他关注的
                    val resultList = MeRepo.dotHimSeeList()
                    _list.clear()
                    _list.addAll(resultList)
                }
            }
            dismissLoading()
        }
    }

    fun removeItem(user: BaseUserVo) {
        showLoading()
        vmScope.launch {
            // Drops every entry equal to user, so the UI updates before MeRepo.removeList runs.
            _list.removeIf { it == user }
            dismissLoading()
            MeRepo.removeList(type, user)
        }
    }

    fun toUserPage(it: BaseUserVo) {
        accountService?.toUserCard(it.wtId)
    }
}
