package com.prirolix.bis.common.datamodel

/** A banner: its image and the page it opens. */
data class BannerItem(val id: String = "", val imageUrl: String = "", val linkUrl: String = "", val title: String = "")
