package com.prirolix.bis.common.datamodel

//删除所有会话，清空消息
data class DelAllConversationClearMsg(
    var all:String=""
)
