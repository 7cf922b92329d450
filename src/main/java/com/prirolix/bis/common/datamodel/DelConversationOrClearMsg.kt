package com.prirolix.bis.common.datamodel

//删除会话，清空消息
data class DelConversationOrClearMsg(
    val conversationId:String="",
    val isGroup:Boolean=false,
    val isClearMsg:Boolean=false,

) {
}
