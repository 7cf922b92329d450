/*
 * Carries a conversation id and whether that conversation is folded; by default it is not folded.
 */
package com.prirolix.bis.common.datamodel

data class FoldConversation(
    val conversationId:String="",
    val isFold:Boolean=false
) {
}
