/*
 * Relays the IM SDK's friendship callbacks onto FlowBus, so other code can react to contact
 * changes without its own SDK listener. When the service starts, it adds one listener to the
 * friendship manager. Each handled callback launches a coroutine in serviceIOScope and emits its
 * payload under a fixed string topic. Friend and blacklist infos are first converted by
 * ContactsRepo.parseMessageLists, while ID lists are emitted as received. Callbacks for read
 * applications, friend groups and blacklist removal only call the base implementation and publish
 * nothing.
 */
package com.prirolix.bis.contacts.service

import android.content.Context
import android.util.Log
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import com.tencent.imsdk.v2.V2TIMManager
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.service.ServiceKTInitializer
import kotlinx.coroutines.launch

class ServiceContacts : ServiceKTInitializer() {

    /**
     * The base initService runs before the listener is registered, and each call to this method
     * registers a new anonymous listener object.
     */
    override fun initService(context: Context) {
        super.initService(context)
        initEvent()
    }

    private fun initEvent() {
        V2TIMManager.getFriendshipManager().addFriendListener(object : V2TIMFriendshipListener() {
            // The application list is emitted even when null, unlike the two ID-list callbacks
            // below, so subscribers to this topic must accept a null payload.
            override fun onFriendApplicationListAdded(applicationList: MutableList<V2TIMFriendApplication>?) {
                super.onFriendApplicationListAdded(applicationList)
                serviceIOScope.launch {
                    FlowBus.emit(
                        "FriendRelationShip-FriendApplicationListAdded",
                        applicationList
                    )
                }
            }

            override fun onFriendApplicationListDeleted(userIDList: MutableList<String>?) {
                super.onFriendApplicationListDeleted(userIDList)
                serviceIOScope.launch {
                    // Only a null list is dropped here; an empty list is still emitted, whereas
                    // onFriendListDeleted skips both null and empty lists.
                    userIDList ?: return@launch
                    FlowBus.emit(
                        "FriendRelationShip-FriendApplicationListDeleted",
                        userIDList
                    )
                }
            }

            override fun onFriendApplicationListRead() {
                super.onFriendApplicationListRead()
            }

            override fun onFriendListAdded(users: MutableList<V2TIMFriendInfo>?) {
                super.onFriendListAdded(users)
                // Parsing runs on the thread that delivered the callback, before the launch; only
                // the emit moves into serviceIOScope.
                val messageLists = ContactsRepo.parseMessageLists(users)
                serviceIOScope.launch {
                    FlowBus.emit(
                        "FriendRelationShip-FriendListAdded",
                        messageLists
                    )
                }
            }

            override fun onFriendInfoChanged(infoList: MutableList<V2TIMFriendInfo>?) {
                super.onFriendInfoChanged(infoList)
                val messageLists = ContactsRepo.parseMessageLists(infoList)
                serviceIOScope.launch {
                    FlowBus.emit(
                        "FriendRelationShip-FriendInfoChanged",
                        messageLists
                    )
                }
            }

            override fun onFriendGroupCreated(
                groupName: String?,
                friendInfoList: MutableList<V2TIMFriendInfo>?
            ) {
                super.onFriendGroupCreated(groupName, friendInfoList)
            }

            override fun onFriendGroupDeleted(groupNameList: MutableList<String>?) {
                super.onFriendGroupDeleted(groupNameList)
            }

            override fun onFriendListDeleted(userList: MutableList<String>?) {
                super.onFriendListDeleted(userList)
                serviceIOScope.launch {
                    // The isNullOrEmpty check also lets userList pass to emit as non-null, so an
                    // empty list from the SDK publishes nothing on this topic.
                    if (userList.isNullOrEmpty()) return@launch
                    FlowBus.emit(
                        "FriendRelationShip-FriendListDeleted",
                        userList
                    )
                }
            }

            override fun onBlackListAdd(infoList: MutableList<V2TIMFriendInfo>?) {
                super.onBlackListAdd(infoList)
                // Because of the shared topic below, subscribers to FriendListAdded receive
                // blacklisted entries too and cannot tell them apart by topic alone.
                val messageLists = ContactsRepo.parseMessageLists(infoList)
                serviceIOScope.launch {
                    Log.e("zshh", "onBlackListAdd")
                    // Blacklist additions are published on the friend-list-added topic
                    FlowBus.emit(
                        "FriendRelationShip-FriendListAdded",
                        messageLists
                    )
                }
            }

            override fun onBlackListDeleted(userList: MutableList<String>?) {
                super.onBlackListDeleted(userList)
            }

        })
    }

}
