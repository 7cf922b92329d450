package com.prirolix.bis.vip.ui.dialog

/** A way to pay: its name, its icon's drawable id and the server's pay type. */
data class PaymentMethod(val name: String, val iconUrl: Int, val id: Int)
