/*
 * Holds the state of a screen that builds a new conversation group from a name and a chosen list
 * of conversations. Both values are Compose state, exposed read-only, so the UI recomposes when
 * the name is edited or a conversation is removed. Saving creates the group through the group
 * repo, then records it by conversation ID, refreshes the group list and closes the page. When an
 * AddConversationException arrives, the handler deletes the local group with the current name.
 */
package com.prirolix.bis.message.ui.group.add

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.hjq.toast.Toaster
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.repo.ConversationGroupRepo
import com.prirolix.bis.message.repo.ConversationRepo
import com.prirolix.bis.message.repo.req.AddConversationGroupReq
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.extension.toArrayList
import com.prirolix.lib.im.exception.AddConversationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ConversationGroupAddViewModel(application: Application) : BaseBisViewModel(application) {
    /**
     * The delete runs in its own coroutine, so the toast and loading dismissal happen without
     * waiting for it to finish.
     */
    override var coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        getVMScope().launch {
            if (throwable is AddConversationException) {
                ConversationRepo.deleteConversationGroup(groupName.value)
            }
        }
        Toaster.show(throwable.message)
        dismissLoading()
    }

    private val _selectConversationItemList: SnapshotStateList<UIConversationData> =
        mutableStateListOf()
    val selectConversationItemList: List<UIConversationData>
        get() = _selectConversationItemList

    private val _groupName = mutableStateOf("")
    val groupName: State<String>
        get() = _groupName

    /**
     * 删除指定会话 item
     *
     * 这里根据会话ID来删除指定会话
     */
    fun deleteConversation(item: UIConversationData) {
        // Entries are matched by ID, so every entry sharing that ID is removed, and an unknown ID
        // leaves the list unchanged.
        _selectConversationItemList.removeIf {
            it.conversationId == item.conversationId
        }
    }

    init {
        getVMScope().launch {
            launch { observeConversationList() }
            launch { observeGroupName() }
            launch { observeLoading() }
        }
    }

    /**
     * 每次调用传递值不能大于10
     */
    fun setGroupName(name: String) {
        // An 11-character name is dropped whole and the previous value stays, while 10 characters
        // or fewer are stored.
        if (name.length > 10) return
        _groupName.value = name
    }

    /**
     * 保存分组名称
     */
    fun saveGroupName() {
        getVMScope().launch {
            // An empty selection stops before loading is shown, so nothing needs dismissing.
            if (_selectConversationItemList.isEmpty()) {
                // 请选择会话
                Toaster.show("请选择会话")
                return@launch
            }
            showLoading()
            val groupConversationReq = selectConversationItemList.map {
                it.toNetBean()
            }.toArrayList().run {
                AddConversationGroupReq(groupName.value, this)
            }
            // The group repo call comes first, and if it throws, the local group, the refresh and
            // the page close never run.
            ConversationGroupRepo.createConversationGroup(groupConversationReq)
            val selectConversationIdList =
                selectConversationItemList.map { it.conversationId }
            ConversationRepo.createConversationGroup(
                groupName.value,
                selectConversationIdList
            )
            ConversationGroupRepo.refreshGroupList()
            // 添加完数据并刷新
            dismissLoading()
            // 销毁页面
            destroyActivity()
        }
    }

    fun toAddConversationPage() {
        val selectedIdList = selectConversationItemList.map {
            it.conversationId
        }.toArrayList()
        // The current IDs are passed so the selection page knows them, and an empty selection
        // sends an empty list.
        router()
            .build("/message/ConversationSelectActivity")
            .withStringArrayList("selectedIdList", selectedIdList)
            .navigation()
    }
}
