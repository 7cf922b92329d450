package com.prirolix.lib.im.exception

/** An IM SDK call failed with the SDK's [code] and [desc]. */
open class IMException(val code: Int, val desc: String?) : Exception("$code: $desc")

/** A friendship call of the IM SDK failed. */
class FriendRelationShipException(code: Int, desc: String?) : IMException(code, desc)

/** A conversation call of the IM SDK failed. */
class ConversationException(code: Int, desc: String) : IMException(code, desc)

/** Adding a conversation group to the IM SDK failed. */
class AddConversationException(code: Int, desc: String?) : IMException(code, desc)
