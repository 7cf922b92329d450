/*
 * Holds the state of a real-name binding form: a name, an 18-character ID, whether editing is
 * allowed and whether submitting is enabled, all as Compose mutable state. The init block injects
 * userService through the router. loadData looks up any existing binding, fills the fields and
 * locks editing when one exists. The change handlers store user input and recompute isEnable.
 * bindId sends the current name and id, shows a success toast and closes the activity.
 */
package com.prirolix.bis.me.ui.setting.auth

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

class BindIdViewModel(app: Application) : BaseBisViewModel(app) {
    @Autowired
    lateinit var userService:AccountService

    init {
        router().inject(this)
    }

    private val _name = mutableStateOf("")
    val name: String
        get() = _name.value

    private val _id = mutableStateOf("")
    val id: String
        get() = _id.value

    private val _isEnable = mutableStateOf(false)
    val isEnable: Boolean
        get() = _isEnable.value


    private val _isEnableEditId = mutableStateOf(false)
    val isEnableEditId: Boolean
        get() = _isEnableEditId.value

    fun onNameChange(name: String) {
        _name.value = name
        isOK()
    }

    fun onIdChange(id: String) {
        // Longer input is cut to its first 18 characters, so a pasted 20-character string keeps
        // only 18.
        _id.value = id.take(18)
        isOK()
    }

    private fun isOK() {
        // Stays false while editing is locked, even for a full form; with editing allowed, name
        // "A" and a 17-character id give false, and 18 characters give true.
        _isEnable.value = isEnableEditId && name.isNotEmpty() && id.isNotEmpty() && id.length == 18
    }

    fun loadData() {
        getVMScope().launch {
            showLoading()
            val id = MeRepo.id2Meta()
            // Editing is allowed only when no ID is bound yet.
            _isEnableEditId.value = id.id2Meta.isEmpty()

            if (id.id2Meta.isNotEmpty()) {
                // These writes bypass isOK, so isEnable keeps its previous value.
                _name.value = id.name
                _id.value = id.id2Meta
            }

            dismissLoading()
        }
    }

    fun bindId() {
        getVMScope().launch {
            showLoading()
            // Shows the toast and closes the screen only after bindId returns.
            MeRepo.bindId(name, id)
            Toaster.show("实名认证成功")
            dismissLoading()
            destroyActivity()
        }
    }
}
