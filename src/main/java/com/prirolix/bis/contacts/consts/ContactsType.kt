/*
 * Plain Int codes 1 to 5 for contacts categories, compared directly by callers.
 */
package com.prirolix.bis.contacts.consts

object ContactsType {
    /**好友请求*/
    const val FRIEND_REQ = 1

    /**群组列表*/
    const val GROUP_LIST = 2
    const val GROUP_NOTICE = 3

    const val GROUP_SEND_MESSAGE = 4

    const val TAG = 5


}
