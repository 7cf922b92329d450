package com.prirolix.bis.home.model

/** The user a scanned QR code stands for. */
data class SearchUser(val id: String = "", val wtId: String = "", val nickname: String = "", val avatar: String = "")
