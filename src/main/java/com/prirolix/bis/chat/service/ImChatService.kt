/*
 * Registers custom message types, starts loading emoji face groups and attaches a Tencent IM
 * advanced message listener when the service initializes. Incoming SDK callbacks are parsed or
 * wrapped into app models and republished on FlowBus under string event keys. Each emit is
 * launched on serviceMainScope, so a callback returns without waiting for subscribers. The
 * companion map of custom type names to message classes is static state shared by all instances,
 * filled during initService and read elsewhere through its read-only view.
 */
package com.prirolix.bis.chat.service

import android.content.Context
import android.util.Log
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.prirolix.api.event.model.ReceiveNewMessage
import com.prirolix.bis.chat.model.MessageReceiptInfo
import com.prirolix.bis.chat.model.MessageRevokeInfo
import com.prirolix.bis.chat.model.message.HelpMessage
import com.prirolix.bis.chat.model.message.ImMessage
import com.prirolix.bis.chat.model.message.NameCardMessage
import com.prirolix.bis.chat.utils.ChatMessageParser
import com.prirolix.bis.timcommon.component.face.FaceManager
import com.prirolix.lib.base.bus.FlowBus
import com.prirolix.lib.base.service.ServiceKTInitializer
import com.prirolix.lib.im.model.ImUser
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

class ImChatService : ServiceKTInitializer() {

    companion object {
        private const val TAG = "ChatService"
        private val _customMessageMap: MutableMap<String, KClass<out ImMessage>> = mutableMapOf()
        /**
         * Same map instance as the private mutable one, so registrations made after this property
         * is read still show through it.
         */
        val customMessageMap: Map<String, KClass<out ImMessage>> = _customMessageMap
    }

    /**
     * Reified so T::class is available at runtime; a duplicate key keeps the first class and only
     * logs an error, so a second initService call leaves every mapping unchanged.
     */
    private inline fun <reified T : ImMessage> addCustomMessageType(customMessageType: String) {
        if (_customMessageMap.containsKey(customMessageType)) {
            Log.e(TAG, "addCustomMessageType: customMessageType already exists: $customMessageType")
            return
        }
        _customMessageMap[customMessageType] = T::class
        Log.d(TAG, "Custom message type registered: $customMessageType -> ${T::class}")
    }

    private fun initFace() {
        // Runs asynchronously, so face groups may not be loaded yet when initService returns.
        serviceMainScope.launch {
            FaceManager.initFaceGroupMap()
        }
    }

    override fun initService(context: Context?) {
        super.initService(context)
        // Custom types are registered before the listener is attached, so the map is filled before
        // any message callback can arrive.
        initCustomMessageType()
        initFace()
        initIMListener()
    }


    //Tim-SDK接收新消息回调
    private fun initIMListener() {
        V2TIMManager.getMessageManager()
            .addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage?) {
                    msg?.let { v2Msg ->
                        val msgWrapper = ChatMessageParser.parseMessage(v2Msg)
                        // Messages the parser turns into null are dropped without any event.
                        msgWrapper?.let {
                            var isTypingMessage = false
                            val convId: String
                            // A blank or null group ID means a one-to-one message: for example
                            // group "42" gives "group_42", while a direct message from user "7"
                            // gives "c2c_7" and also emits the parsed message on the one-to-one
                            // key.
                            if (!msg.groupID.isNullOrBlank()) {
                                convId = "group_${msg.groupID}"
                            } else {
                                serviceMainScope.launch {
                                    FlowBus.emit("Chat-C2CReceiveNewMsg", it)
                                }
                                convId = "c2c_${msg.userID}"
                            }
                            //event: 最新会话消息
                            serviceMainScope.launch {
                                FlowBus.emit(
                                    "Chat-ReceiveNewMsg", ReceiveNewMessage(
                                        convId,
                                        isTypingMessage,
                                        it.getNotificationText(),
                                    )
                                )
                            }
                        }
                    }
                }

                /**
                 * onRecvMessageModified 消息是否被编辑
                 * @param msg 被编辑后的消息
                 */
                override fun onRecvMessageModified(msg: V2TIMMessage?) {

                }

                override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>?) {
                    // A null or empty list emits nothing; otherwise each receipt is wrapped one to
                    // one and the whole list goes out as a single event.
                    if (!receiptList.isNullOrEmpty()) {
                        val messageReceiptInfoList = ArrayList<MessageReceiptInfo>(receiptList.size)
                        receiptList.forEach {
                            Log.d(TAG, "onRecvMessageReadReceipts: ${it.msgID}")
                            val messageReceiptInfo = MessageReceiptInfo()
                            messageReceiptInfo.messageReceipt = (it)
                            messageReceiptInfoList.add(messageReceiptInfo)
                        }
                        //event: 会话已被读
                        serviceMainScope.launch {
                            FlowBus.emit("Chat-ChatReadReport", messageReceiptInfoList)
                        }
                    }
                }

                override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
                    // Published only when all three arguments are non-null; missing ID, nickname
                    // or face URL inside operateUser become empty strings.
                    if (msgID != null && operateUser != null && reason != null)
                        MessageRevokeInfo(
                            msgID, ImUser(operateUser.userID ?: "", operateUser.nickName ?: "", faceUrl = operateUser.faceUrl ?: ""),
                            reason
                        ).let {
                            serviceMainScope.launch {
                                FlowBus.emit("Chat-RevokeMessage", it)
                            }
                        }
                }
            })

    }

    private fun initCustomMessageType() {
        // Key strings are stored exactly as written, spaces included, so lookups must match them
        // character for character.
        addCustomMessageType<NameCardMessage>("nameCard")
        addCustomMessageType<HelpMessage>("wisperHelper Msg")
    }
}
