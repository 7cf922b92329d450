package com.prirolix.bis.contacts.ui.list

import android.app.Application
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.prirolix.api.account.AccountService
import com.prirolix.api.contacts.IndexBean
import com.prirolix.api.contacts.IndexListBean
import com.prirolix.api.contacts.groupAndSortBeans
import com.prirolix.bis.common.datamodel.FriendUserInfo
import com.prirolix.bis.common.repo.FriendUserRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.common.websocket.GroupNotify
import com.prirolix.bis.contacts.R
import com.prirolix.bis.contacts.model.ContactsTopBean
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ContactsViewModel(application: Application) : BaseBisViewModel(application) {

    @Autowired
    @JvmField
    var accountService: AccountService? = null
    val TAG = "ContactsViewModel"

    //删除好友弹窗显隐
    private val _isShowDelFriedDialog = mutableStateOf(false)
    var isShowDelFriedDialog: State<Boolean> = _isShowDelFriedDialog

    //好友列表
    private val _friedList = SnapshotStateList<IndexListBean>()
    val friedList = _friedList

    //完整的列表，用来复原原始数据
    internal val originalSet = mutableSetOf<IndexBean>()

    //分组通知信息
    private val _groupNotifyAmount = mutableStateOf(GroupNotify())
    val groupNotifyAmount: State<GroupNotify> = _groupNotifyAmount

    var deleteUser: FriendUserInfo? = null

    //好友列表头部
    private val list: ArrayList<ContactsTopBean>

    init {
        val addFriend = ContactsTopBean().also {
            it.pos = 1
            it.icon = R.drawable.contacts_list_add_friend
            it.title = R.string.contacts_home_add
        }

        val groupAddr = ContactsTopBean().also {
            it.pos = 2
            it.icon = R.drawable.contacts_list_group
            it.title = R.string.contacts_list_group
        }

        val groupNoticeAddr = ContactsTopBean().also {
            it.pos = 3
            it.icon = R.drawable.contacts_list_group_notice
            it.title = R.string.contacts_send_group_notice
        }

        val channelAddr = ContactsTopBean().also {
            it.pos = 4
            it.icon = R.drawable.contacts_list_send_group_msg
            it.title = R.string.contacts_send_group_msg
        }

        val smartGroupAddr = ContactsTopBean().also {
            it.pos = 5
            it.icon = R.drawable.contacts_list_tag
            it.title = R.string.contacts_tag
        }
        list = arrayListOf(addFriend, groupAddr, groupNoticeAddr, channelAddr, smartGroupAddr)
        router().inject(this)
        processFriendShip()
        getContactsList()
    }

    private fun getContactsList() {
        getVMScope().launch {
            try {
                originalSet.addAll(list)
                val topData = groupAndSortBeans(originalSet)
                resetDattaList(topData)
                val data = async { ContactsRepo.getFriendList() }
                val dataList = data.await()
                originalSet.addAll(dataList)
                val groupList = groupAndSortBeans(originalSet)
                setOnLineState()
                resetDattaList(groupList)
                updateReqFriendNumber()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*
    * 设置用户在线状态
    * */
    internal fun setOnLineState() {
        originalSet.forEach {
            it.isOnLine().value = FriendUserRepo.onLineMap.get(it.idStr) ?: false
        }
    }

    /*
    * 获取好友申请未读数量
    * */
    internal suspend fun updateReqFriendNumber() {
        getVMScope().launch {
            try {
                val msg = ContactsRepo.getRequestUnReadCount()
                val count = msg.first.toInt()
                val item = list.find {
                    1 == it.pos
                }
                item?.messageNum?.intValue = count
                FlowBus.emit(
                    "FRIEND-UNREAD_COUNT_FRIEND_REQ", count
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*
   * 更新群通知数量
   * */
    private fun updateReqGroupNumber(data: GroupNotify) {
        getVMScope().launch {
            try {
                val item = list.find {
                    3 == it.pos
                }
                if (item != null) {
                    item.messageNum.intValue = data.totalUnread
                    item.groupNotify.value = data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //隐藏删除好友弹窗
    fun dismissDelFriend() {
        _isShowDelFriedDialog.value = false
        deleteUser = null
    }

    fun toUserCard(item: FriendUserInfo) {
        accountService?.toUserCard(item.id)
    }

    private fun processFriendShip() {
        getVMScope().launch {
            FlowBus.autoRemoveCollect("FriendRelationShip-FriendListAdded").map {
                val list = it as List<FriendUserInfo>
                if (list.isNotEmpty()) {
                    updateReqFriendNumber()
                    val ids = list.map { item -> item.id }
                    originalSet.removeIf { item -> ids.contains(item.idStr) }
                    originalSet.addAll(list)
                    updateListState()
                }
            }.collect()
        }
        //好友信息发生变化监听
        getVMScope().launch {
            FlowBus.autoRemoveCollect("FriendRelationShip-FriendInfoChanged").map {
                val list = it as List<FriendUserInfo>
                if (list.isNotEmpty()) {
                    val ids = list.map { item -> item.id }
                    originalSet.removeIf { item -> ids.contains(item.idStr) }
                    originalSet.addAll(list)
                    updateListState()
                }
            }.collect()
        }
        // 好友删除监听
        getVMScope().launch {
            Log.e(TAG, "delUserFiend")
            FlowBus.autoRemoveCollect("FriendRelationShip-FriendListDeleted").map {
                val list = it as List<String>
                if (list.isNotEmpty()) {
                    list.forEach { i ->
                        originalSet.removeIf { item -> item.idStr == i }
                    }
                    updateListState()
                }
            }.collect()
        }
        //接受到添加好友请求
        getVMScope().launch {
            FlowBus.autoRemoveCollect("FriendRelationShip-FriendApplicationListAdded").map {
                updateReqFriendNumber()
            }.collect()
        }
        //刷新好友申请数量
        getVMScope().launch {
            FlowBus.autoRemoveCollect("FriendRelationShip-Friend-Request-Number-Refresh").map {
                updateReqFriendNumber()
            }.collect()
        }
        //用户在线状态变化
        getVMScope().launch {
            FlowBus.autoRemoveCollect("Conversation-onUserStatusChanged").map {
                setOnLineState()
            }.collect()
        }
        //群通知数量变化
        getVMScope().launch {
            FlowBus.autoRemoveCollect("Group-GROUP_NOTIFICATION_COUNT").map {
                val groupNotify = it as GroupNotify
                updateGroupNotifyCount(groupNotify.copy())
            }.collect()
        }
    }


    //更新列表状态
    internal fun updateListState() {
        setOnLineState()
        val topData = groupAndSortBeans(originalSet)
        resetDattaList(topData)
    }

    private fun resetDattaList(topData: Pair<Map<Char, List<IndexBean>>, List<IndexListBean>>) {
        _friedList.clear()
        _friedList.addAll(topData.second)
    }

    internal fun updateGroupNotifyCount(groupNotify: GroupNotify) {
        _groupNotifyAmount.value = groupNotify
        updateReqGroupNumber(groupNotify)
    }

    val listSize: Int
        get() = list.size

}
