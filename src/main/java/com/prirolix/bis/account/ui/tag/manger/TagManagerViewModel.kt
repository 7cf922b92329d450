/*
 * Holds the Compose state for a tag management screen: the tag list, the add and delete dialog
 * flags, selection mode and the count of selected tags. The list is loaded from UserTagRepo when
 * the view model is built and reloaded after a deletion, while an added tag is appended without a
 * reload. Selection is kept in a private set and mirrored in each tag's own _select state, so both
 * must change together. The overridden exception handler shows the error message and clears both
 * loading indicators.
 */
package com.prirolix.bis.account.ui.tag.manger

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.prirolix.api.account.Tag
import com.prirolix.bis.account.repo.UserTagRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TagManagerViewModel(application: Application) : BaseBisViewModel(application) {

    override var coroutineExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Toaster.show(exception.message)
                // Clearing the page-level flag here means a failed first load still hides the
                // initial loading state, which starts out true.
                _isLoading.value = false
                dismissLoading()
            }
        }

    private val _isShowAddTagDialog = mutableStateOf(false)
    val isShowAddTagDialog: State<Boolean> = _isShowAddTagDialog
    private val _isShowDelTagDialog = mutableStateOf(false)
    val isShowDelTagDialog: State<Boolean> = _isShowDelTagDialog
    private val _isSelectModel = mutableStateOf(false)
    val isSelectModel: State<Boolean> = _isSelectModel
    private val _tagNumber = mutableIntStateOf(0)
    val tagNumber: State<Int> = _tagNumber
    private val _listTags = mutableStateListOf<Tag>()
    val listTags: List<Tag> = _listTags
    private val _isLoading = mutableStateOf(true)
    val isLoading = _isLoading
    /**
     * Toggled by setChecked; its size is copied into _tagNumber after each change.
     */
    private var selectTag: MutableSet<Tag> = mutableSetOf()


    init {
        vmScope.launch {
            launch { refreshTagList() }
            launch { }
        }
    }

    /**
     * Clears and refills the list so that a reload after a deletion replaces the old entries
     * rather than appending to them.
     */
    private suspend fun refreshTagList() {
        val list = UserTagRepo.tagList()
        _listTags.clear()
        _listTags.addAll(list)
        _isLoading.value = false
    }


    fun dismissAddTagDialog() {
        _isShowAddTagDialog.value = false
    }

    fun onConfirmAddTag(tagName: String) {
        dismissAddTagDialog()
        showLoading()
        vmScope.launch {
            // The empty check runs after the loading indicator is shown, so both branches end at
            // dismissLoading.
            if (tagName.isEmpty()) {
                Toaster.show("标签不能为空")
            } else {
                val tag = UserTagRepo.addTag(tagName)
                _listTags.add(tag)
            }
            dismissLoading()
        }
    }

    fun onShowAddTag() {
        _isShowAddTagDialog.value = true
    }

    fun setChecked(item: Tag) {
        // Each tap flips the tag, so tapping the same tag twice leaves it unselected and brings
        // the count back to where it was.
        if (selectTag.contains(item)) {
            item._select.value = false
            selectTag.remove(item)
        } else {
            item._select.value = true
            selectTag.add(item)
        }
        _tagNumber.value = selectTag.size
    }

    fun startUserListPage(item: Tag) {
        router()
            .build("/account/User4TagListActivity")
            .withString("tagId", item.id)
            .withString("tagName", item.tagName)
            .withInt("count", item.memberCount)
            .navigation()
    }

    fun deleteTag() {
        dismissDelTagDialog()
        if (selectTag.isEmpty()) {
            Toaster.show("请选择需要删除的标签")
            return
        }
        showLoading()
        vmScope.launch {
            UserTagRepo.delTag(selectTag.toList())
            _isSelectModel.value = false
            refreshTagList()
            dismissLoading()
        }
        // Leaves selection mode, clearing every tag's _select flag and resetting the count to 0.
        switchSelectModel()
    }

    fun switchSelectModel() {
        // Only leaving selection mode clears the selection; entering it just flips the flag.
        if (_isSelectModel.value) {
            selectTag.forEach {
                it._select.value = false
            }
            selectTag.clear()
            _tagNumber.value = 0
        }
        _isSelectModel.value = !isSelectModel.value
    }

    fun dismissDelTagDialog() {
        _isShowDelTagDialog.value = false
    }

    fun showDelTagDialog() {
        if (selectTag.isEmpty()) {
            Toaster.show("请选择需要删除的标签")
        }else{
            _isShowDelTagDialog.value = true
        }
    }
}
