/*
 * Describes one bottom tab: its title, enabled and disabled icons, route, and a badge count held
 * as Compose state.
 */
package com.prirolix.bis.home.ui.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

data class TabBarItem(
	@StringRes val title: Int,
	@DrawableRes val icon: Int,
	@DrawableRes val disableIcon: Int,
	var badgeAmount: MutableIntState = mutableIntStateOf(0), //角标
	val route: String
)
