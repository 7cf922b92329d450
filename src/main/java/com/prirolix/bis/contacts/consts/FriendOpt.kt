/*
 * Int codes for answering a friend request: 1 agrees, 2 rejects.
 */
package com.prirolix.bis.contacts.consts

object FriendOpt {

    const val FRIEND_AGREE = 1
    const val FRIEND_REJECT = 2
}
