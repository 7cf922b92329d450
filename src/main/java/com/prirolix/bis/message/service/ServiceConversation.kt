/*
 * Relays the IM SDK's conversation and user-status callbacks into coroutines once the service is
 * initialized. initService runs the base setup and then initEvent, which starts two IO-scope
 * collectors (one on the bus key "Home-toHome", one for clear-all requests) and registers
 * listeners with the SDK. Each SDK callback only records state or converts its input, then
 * launches the matching handler on the service's main scope. The syncFinished flag is the only
 * state the callbacks share.
 */
package com.prirolix.bis.message.service

import android.content.Context
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListFilter
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserStatus
import com.prirolix.bis.message.utils.ConversationUtils
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.service.ServiceKTInitializer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ServiceConversation : ServiceKTInitializer() {
    /**
     * Null until the SDK reports any server sync; false while a sync runs or after one fails, and
     * true once one finishes.
     */
    private var syncFinished: Boolean? = null

    override fun initService(context: Context?) {
        super.initService(context)
        initEvent()
    }


    private fun initEvent() {

        getServiceIOScope().launch {
            // The empty collect() only starts the flow, because a cold flow runs nothing until
            // collected; the per-message work happens inside mapHomeFlow.
            FlowBus.autoRemoveCollect<UserMsg>("Home-toHome")
                .mapHomeFlow(this@ServiceConversation)
                .collect()
        }

        // Runs in its own coroutine because a collector suspends while it collects; placed in the
        // first launch, it would wait until that collection ended.
        getServiceIOScope().launch {
            collectDelAllClearMessages()
        }
        // This listener covers sync progress, conversation lists, unread counts and deletions;
        // group callbacks go to the second listener below.
        V2TIMManager.getConversationManager()
            .addConversationListener(object : V2TIMConversationListener() {
                override fun onSyncServerStart() {
                    syncFinished = false
                }

                override fun onSyncServerFailed() {
                    syncFinished = false
                }

                override fun onSyncServerFinish() {
                    // Set before the launch, so the flag already reads true when
                    // handleSyncServerFinish runs.
                    syncFinished = true
                    getServiceMainScope().launch {
                        handleSyncServerFinish()
                    }
                }

                override fun onNewConversation(conversationList: MutableList<out V2TIMConversation>?) {
                    // Conversion happens in the callback itself before the launch, so the
                    // coroutine works on the converted list rather than on the SDK's mutable list.
                    val list = ConversationUtils.convertV2TIMConversationList(conversationList)
                    getServiceMainScope().launch {
                        handleNewConversation(list)
                    }
                }

                override fun onConversationChanged(conversationList: MutableList<out V2TIMConversation>?) {
                    val list = ConversationUtils.convertV2TIMConversationList(conversationList)
                    getServiceMainScope().launch {
                        handleConversationChanged(list)
                    }
                }

                override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                    getServiceMainScope().launch {
                        handleTotalUnreadMessageCountChanged(totalUnreadCount)
                    }
                }

                override fun onUnreadMessageCountChangedByFilter(
                    filter: V2TIMConversationListFilter?,
                    totalUnreadCount: Long
                ) {
                    // A null filter drops the event, and no handler runs for it.
                    filter?.let {
                        getServiceMainScope().launch {
                            handleUnreadMessageCountChangedByFilter(
                                it,
                                totalUnreadCount
                            )
                        }
                    }
                }

                override fun onConversationDeleted(conversationIDList: MutableList<String>?) {
                    // The ID list may be null and is passed through unchanged.
                    getServiceMainScope().launch {
                        handleConversationDeleted(conversationIDList)
                    }
                }
            })

        // Only user-status changes are overridden; every other SDK event keeps the base listener's
        // behavior.
        val imsdkListener = object : V2TIMSDKListener() {
            override fun onUserStatusChanged(userStatusList: MutableList<out V2TIMUserStatus>) {
                getServiceMainScope().launch {
                    handleUserStatusChanged(userStatusList)
                }
            }
        }
        // Second conversation listener for conversation-group events, registered at the end of
        // initEvent along with the SDK listener.
        val conversationListener = object : V2TIMConversationListener() {
            override fun onConversationGroupCreated(
                groupName: String,
                conversationList: MutableList<out V2TIMConversation>
            ) {
                getServiceMainScope().launch {
                    // Only the group name is forwarded; the SDK's conversation list is not passed
                    // on.
                    handleConversationGroupCreated(groupName)
                }
            }

            override fun onConversationGroupDeleted(groupName: String) {
                getServiceMainScope().launch {
                    handleConversationGroupDeleted(groupName)
                }
            }

            override fun onConversationGroupNameChanged(oldName: String, newName: String) {
                getServiceMainScope().launch {
                    handleConversationGroupNameChanged(oldName, newName)
                }
            }

            override fun onConversationsAddedToGroup(
                groupName: String,
                conversationList: MutableList<out V2TIMConversation>
            ) {
                getServiceMainScope().launch {
                    handleConversationsAddedToGroup(groupName, conversationList)
                }
            }

            override fun onConversationsDeletedFromGroup(
                groupName: String,
                conversationList: MutableList<out V2TIMConversation>,
                reason: Int
            ) {
                // The removal reason code is not forwarded to the handler.
                getServiceMainScope().launch {
                    handleConversationsDeletedFromGroup(groupName, conversationList)
                }
            }
        }
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        V2TIMManager.getInstance().addIMSDKListener(imsdkListener)

    }
}
