package com.prirolix.lib.im.exception

/** An IM SDK call failed with the SDK's [code] and [desc]. */
open class IMException(val code: Int, val desc: String?) : Exception("$code: $desc")
