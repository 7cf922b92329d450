/*
 * Backs the me tab. loadingUser fetches the profile, the level experience and the banners in one
 * coroutine and writes them into the Compose state the tab reads. The remaining methods only
 * navigate: by route path, or to a web view for a banner.
 */
package com.prirolix.bis.me.ui

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.prirolix.api.account.UserInfo
import com.prirolix.api.common.toWebView
import com.prirolix.bis.common.datamodel.BannerItem
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.me.repo.MeRepo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

/** The me tab: the user's profile, level and banners, and where its rows lead. */
class UserViewModel(application: Application) : BaseBisViewModel(application) {
    private val _user = mutableStateOf<UserInfo?>(null)
    val user: State<UserInfo?> = _user
    /** The growth still needed for the next level. */
    val nextLevelExp = mutableStateOf("0")
    val nextLevel = mutableIntStateOf(0)
    val levelProgress = mutableFloatStateOf(0f)
    val isSetPasswd = mutableStateOf(false)
    val isClose = mutableStateOf(false)
    val banners = mutableStateListOf<BannerItem>()

    fun loadingUser() {
        vmScope.launch {
            // The three fetches run in order. A failure in one ends the coroutine and leaves the
            // later state as it was.
            _user.value = MeRepo.getUserInfo()
            val exp = MeRepo.getUserExperienceInfo()
            val current = exp.currentGrowCount ?: 0
            val next = exp.nextGrowCount ?: 0
            nextLevel.intValue = exp.currentLevel ?: 0
            // Growth still needed, never negative: next 120 and current 30 give "90", while
            // current 150 gives "0". A missing count is taken as 0.
            nextLevelExp.value = (next - current).coerceAtLeast(0).toString()
            // Share of the next level reached: 30 of 120 gives 0.25. With next at 0 the result is
            // 0 rather than a division by zero.
            levelProgress.floatValue = if (next > 0) current.toFloat() / next else 0f
            // Cleared first, so a reload replaces the banners instead of appending them after the
            // old ones.
            banners.clear()
            banners.addAll(MeRepo.getBannerList())
        }
    }

    /**
     * Every row method goes through here and differs only in its route path.
     */
    private fun to(path: String) = router().build(path).navigation()

    fun toEditPage() = to("/me/EditUserActivity")
    fun toLevelPage() = to("/me/LevelActivity")
    fun toVipCenterPage() = to("/vip/VipCenterActivity")
    fun toFeedback() = to("/settings/contactFeedback")
    fun toAboutPage() = to("/me/AboutActivity")
    fun toSettingPage() = to("/me/SettingHomeActivity")
    fun toOrderPage() = to("/vip/OrderListActivity")
    fun toCollectionPage() = to("/me/CollectionActivity")

    /** A banner opens its page. */
    fun jumpToPage(banner: BannerItem) = toWebView(banner.title, banner.linkUrl)
}
