/*
 * Mutable forward target record; every field defaults to an empty string.
 */
package com.prirolix.bis.contacts.model

data class ForwardBean(
    var id: String = "",
    var name: String = "",
    var faceUrl: String = ""
)
