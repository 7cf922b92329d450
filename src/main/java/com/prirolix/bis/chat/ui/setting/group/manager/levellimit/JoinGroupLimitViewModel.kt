/*
 * Drives a screen with a level-limit switch, a level label and a dialog for entering a new join
 * level for a group. Callers set the group id and the current level first. originLimitLevel then
 * holds the last confirmed level, and newLimitLevel holds the dialog's pending input. Confirming,
 * or switching off, sends an EditGroupInfoReq through GroupManagerRepo in vmScope. On success it
 * updates the shown state and emits a change event on FlowBus. Cancelling, or a failed request,
 * restores the shown state from originLimitLevel.
 */
package com.prirolix.bis.chat.ui.setting.group.manager.levellimit

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.prirolix.api.event.model.GroupChangeInfo
import com.prirolix.bis.chat.repo.GroupManagerRepo
import com.prirolix.bis.chat.repo.req.EditGroupInfoReq
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.FlowBus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class JoinGroupLimitViewModel(app: Application) : BaseBisViewModel(app) {

    override var coroutineExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Any failure in a launched request restores the switch and level text from
            // originLimitLevel and hides the dialog and the loading indicator.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                reset()
                dismissLimitDialog()
                dismissLoading()
            }
        }

    private val _isOpenLimitLevel = mutableStateOf(false)
    val isOpenLimitLevel: State<Boolean> = _isOpenLimitLevel

    private val _level = mutableStateOf("")
    val level: State<String> = _level

    private val _levelDialogText = mutableStateOf("")
    val levelDialogText: State<String> = _levelDialogText

    private val _showLimitDialog = mutableStateOf(false)
    val showLimitDialog: State<Boolean> = _showLimitDialog
    private var mGroupId = ""
    /**
     * Last confirmed level. reset() rebuilds the switch and label from it, so it changes only
     * after a request returns.
     */
    private var originLimitLevel = 0
    /**
     * Pending dialog level. setNewLevel keeps it in 1..200, or sets it to 0 when the input is
     * cleared.
     */
    private var newLimitLevel = 0

    fun levelLimitSwitch(isOpenLevel: Boolean) {
        // The switch is set on before branching. Turning it off therefore leaves it shown on until
        // closeLimitLevel's request returns.
        _isOpenLimitLevel.value = true
        if (isOpenLevel) {
            showLimitDialog()
        } else {
            closeLimitLevel()
        }
    }

    fun setLimitLevel(level: Int) {
        originLimitLevel = level
        _isOpenLimitLevel.value = level > 0
        _level.value = "Lv.$originLimitLevel"
    }

    fun setGroupId(groupId: String) {
        mGroupId = groupId
    }

    fun showLimitDialog() {
        _showLimitDialog.value = true
    }

    fun dismissLimitDialog() {
        _showLimitDialog.value = false
        reset()
    }

    fun reset() {
        _level.value = "Lv.$originLimitLevel"
        _isOpenLimitLevel.value = originLimitLevel > 0
    }

    fun setNewLevel(level: String) {
        // Clearing the field zeroes the pending level, which confirmSetLevel then treats as a
        // cancel.
        if (level.isEmpty()) {
            newLimitLevel = 0
            _levelDialogText.value = level
        } else {
            // Non-numeric or out-of-range input is dropped without touching the text. For example,
            // typing 250 after 25 leaves both the text and newLimitLevel at 25, while 007 becomes
            // 7.
            level.toIntOrNull()?.let {
                if (it in 1..200) {
                    newLimitLevel = it
                    _levelDialogText.value = "$newLimitLevel"
                }
            }
        }
    }

    fun confirmSetLevel() {
        vmScope.launch {
            _showLimitDialog.value = false
            // A pending level of 0 skips the request and restores the label and switch.
            if (newLimitLevel !in (1..200)) {
                reset()
                return@launch
            }
            showLoading()

            val edit = EditGroupInfoReq(
                level = newLimitLevel,
                groupId = mGroupId
            )

            // If this throws, the label, originLimitLevel and the event below are not updated.
            GroupManagerRepo.editGroupLimitInfo(edit)

            _level.value = "Lv.$newLimitLevel"
            originLimitLevel = newLimitLevel
            _isOpenLimitLevel.value = true

            val groupChangeInfo = GroupChangeInfo(
                groupId = mGroupId,
                limit_lev = newLimitLevel
            )
            FlowBus.emit("Group-joinGroupLevelChange", groupChangeInfo)
            dismissLoading()
        }
    }

    private fun closeLimitLevel() {
        vmScope.launch {
            val edit = EditGroupInfoReq(
                level = 0,
                groupId = mGroupId
            )
            GroupManagerRepo.editGroupLimitInfo(edit)

            // Level 0 is what setLimitLevel and reset read as the switch being off.
            _level.value = "Lv.0"
            originLimitLevel = 0
            _isOpenLimitLevel.value = false

            val groupChangeInfo = GroupChangeInfo(
                groupId = mGroupId,
                limit_lev = 0
            )
            FlowBus.emit("Group-joinGroupLevelChange", groupChangeInfo)
            dismissLoading()
        }
    }
}
