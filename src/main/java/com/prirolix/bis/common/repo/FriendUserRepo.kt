package com.prirolix.bis.common.repo

/** What the app knows of its users: who is online now (user id to online). */
object FriendUserRepo {
    val onLineMap: MutableMap<String, Boolean> = java.util.concurrent.ConcurrentHashMap()
}
