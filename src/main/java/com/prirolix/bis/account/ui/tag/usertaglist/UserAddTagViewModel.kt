/*
 * Holds the Compose state for choosing tags for the user identified by wtId: the fetched tags, the
 * current selection, the add-tag dialog flag and a loading flag. initTagInfo must run first,
 * because it sets wtId for every later reload and save. The selection lives in selectTag, and
 * refreshTagList and isChecked copy it into each tag's _select state. Saving sends the selected
 * ids, broadcasts the joined names over FlowBus and then closes the activity.
 */
package com.prirolix.bis.account.ui.tag.usertaglist

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirolix.bis.account.repo.UserTagRepo
import com.prirolix.bis.account.repo.resp.UserFriedTag
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.bus.FlowBus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class UserAddTagViewModel(application: Application): BaseBisViewModel(application) {
    /**
     * Passing this lets the handler reset the loading flags when a launched coroutine fails.
     */
    override var coroutineExceptionHandler: CoroutineExceptionHandler = UserAddTagExceptionHandler(CoroutineExceptionHandler.Key, this)
    private val _isShowAddTagDialog = mutableStateOf(false)
    val isShowAddTagDialog: State<Boolean> get() = _isShowAddTagDialog
    private val _listTags = mutableStateListOf<UserFriedTag>()
    val listTags: List<UserFriedTag> get() = _listTags
    private var selectTag: SnapshotStateList<UserFriedTag> = mutableStateListOf()
    private var wtId = ""
    /**
     * It starts true so the list shows loading until the first fetch ends, and it is public so the
     * exception handler can reset it.
     */
    val _isLoading = mutableStateOf(true)
    val isLoading: MutableState<Boolean> get() = _isLoading
    fun initTagInfo(wtId: String) {
        this.wtId = wtId
        getIOScope().launch {
            refreshTagList(true)
        }
    }

    /**
     * Reloads the tags; on the first load, tags already set on the user are preselected.
     */
    suspend fun refreshTagList(first: Boolean) {
        val list = userTagList(wtId)
        list.forEach {
            // Tags the user has already checked stay checked across reloads, so adding a new tag
            // does not reset the selection.
            if (selectTag.contains(it)) {
                it._select.value = true
            } else if (it.tagStatus == 1) {
                // Tags with tagStatus 1 join selectTag only on the first load. On later reloads
                // such a tag is missing from selectTag only when the user unchecked it.
                if (first){
                    selectTag.add(it)
                }
                it._select.value = first
            } else {
                it._select.value = false
            }
        }
        // Replacing the contents keeps the same observed SnapshotStateList, so the UI sees a
        // single updated list.
        _listTags.clear()
        _listTags.addAll(list)
        _isLoading.value = false
    }

    private suspend fun userTagList(wtId: String): List<UserFriedTag> {
        return UserTagRepo.getFriendUserTagList(wtId)
    }

    fun dismissAddTagDialog() {
        _isShowAddTagDialog.value = false
    }

    fun onConfirmAddTag(tagName: String) {
        _isShowAddTagDialog.value = false
        showLoading()
        getVMScope().launch {
            UserTagRepo.addUserTag(tagName)
            // Passing false keeps any tags the user unchecked before adding a tag unchecked after
            // the reload.
            refreshTagList(false)
            dismissLoading()
        }
    }

    fun onShowAddTag() {
        _isShowAddTagDialog.value = true
    }

    fun isChecked(item: UserFriedTag) {
        if (selectTag.contains(item)) {
            item._select.value = false
            selectTag.remove(item)
        } else {
            item._select.value = true
            selectTag.add(item)
        }
    }

    fun saveTagsList() {
        getVMScope().launch {
            showLoading()
            UserTagRepo.saveUserTagList(wtId, selectTag.map {
                it.id
            }.toList())
            // Builds a comma-separated name list; for example, tags A and B give "A,B", with no
            // trailing comma.
            var str = ""
            selectTag.forEachIndexed { index, userFriedTag ->
                str +=  if (index != selectTag.size - 1){
                    "${userFriedTag.tagName},"
                } else {
                    "${userFriedTag.tagName}"
                }
            }
            FlowBus.emit("Account-refreshUserTag", str)
            FlowBus.emit("Account-refreshUser", "refreshUser")
            dismissLoading()
            // If the save throws, the coroutine stops before this line, so the screen stays open.
            destroyActivity()
        }
    }
}
