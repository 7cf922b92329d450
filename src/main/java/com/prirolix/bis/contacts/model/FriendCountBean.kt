/*
 * Carries a nullable friend count, starting at zero; readers must handle null.
 */
package com.prirolix.bis.contacts.model

class FriendCountBean {
    var size: Int? = 0
}
