package com.prirolix.bis.home.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One item of the home toolbar's "+" menu: its icon, title and the route it opens. */
data class MenuModel(@DrawableRes val icon: Int, @StringRes val title: Int, val route: String)
