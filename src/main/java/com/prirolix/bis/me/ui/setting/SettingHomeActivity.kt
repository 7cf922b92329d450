/*
 * Builds the settings home screen in Compose: a scrolling column of three card groups of
 * navigation rows sits above a fixed logout button. Each row only forwards its click to one method
 * of settingViewModel, and the activity itself holds no screen state. The same view model is
 * handed to BaseComposeActivity through getViewModel, while the remaining overrides supply the
 * title text and the body and title-bar colors.
 */
package com.prirolix.bis.me.ui.setting

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.bis.me.R
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.error
import com.prirolix.lib.base.ui.theme.lightBg

class SettingHomeActivity : BaseComposeActivity() {

    /**
     * viewModels() scopes this instance to the activity, so it survives configuration changes and
     * is the one object returned by getViewModel and called by every click handler.
     */
    private val settingViewModel: SettingHomeViewModel by viewModels()

    override fun getViewModel(): BaseViewModel {
        return settingViewModel
    }

    @Composable
    override fun BoxScope.Content() {
        // When the inner column has a filling weight, this column takes the full height it is
        // given, which keeps the logout box pinned at the bottom instead of following the last
        // card.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding comes before verticalScroll, so the 12 dp margin stays outside the scrolled
            // area. weight(1f, true) gives this column the height left after the 48 dp logout box,
            // and scrolling covers any overflow when the groups are taller than that.
            Column(
                modifier = Modifier
                    .padding(12.dp)
                    .weight(1f, true)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Item1()
                // A transparent 20 dp divider works only as vertical spacing between card groups.
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                Item2()
                HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
                Item3()
            }


            ItemGroup4() // 退出登录
        }
    }


    @Composable
    fun Item1() {
        // Clipping the whole column to 12 dp rounded corners lets the five separate rows appear as
        // one card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // BoxBgItem gets type 1 for this first row, 0 for the three middle rows and 2 for the
            // last row. The single-row groups in Item2 and Item3 pass 3, so adding or reordering
            // rows here means updating these values.
            BoxBgItem(
                type = 1,
                item = {
                    ItemGo(
                        modifier = Modifier.fillMaxWidth(),
                        itemKey = "编辑资料",
                        onClick = {
                            settingViewModel.editInfo()
                        }
                    )
                }
            )


            BoxBgItem(
                type = 0,
                item = {
                    ItemGo(
                        modifier = Modifier.fillMaxWidth(),
                        itemKey = "账号与安全",
                        onClick = {
                            settingViewModel.securityPage()
                        }
                    )
                }
            )


            BoxBgItem(
                type = 0,
                item = {
                    ItemGo(
                        modifier = Modifier.fillMaxWidth(),
                        itemKey = "通知与声音",
                        onClick = {
                            settingViewModel.notifyPage()
                        }
                    )
                }
            )


            BoxBgItem(
                type = 0,
                item = {
                    ItemGo(
                        modifier = Modifier.fillMaxWidth(),
                        itemKey = "隐私与限制",
                        onClick = {
                            settingViewModel.privacyPage()
                        }
                    )
                }
            )


            BoxBgItem(
                type = 2,
                item = {
                    ItemGo(
                        modifier = Modifier.fillMaxWidth(),
                        itemKey = "通用",
                        onClick = {
                            settingViewModel.generalPage()
                        }
                    )
                }
            )

        }
    }


    // 模式设置
    @Composable
    fun Item2() {

        BoxBgItem(
            type = 3,
            item = {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "青少年模式",
                    onClick = {
                        settingViewModel.underagePage()
                    }
                )
            }
        )
    }

    // 注销账户
    @Composable
    fun Item3() {

        BoxBgItem(
            type = 3,
            item = {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "注销账户",
                    onClick = {
                        settingViewModel.delUserAccount()
                    }
                )
            }
        )
    }


    @Composable
    fun ItemGroup4() {

        // The 12 dp side padding matches the scroll column so the edges line up. Because this box
        // sits outside that column, it stays on screen while the list scrolls.
        Box(
            modifier = Modifier
                .padding(top = 0.dp, start = 12.dp, end = 12.dp, bottom = 0.dp)
                .height(48.dp)
                .fillMaxWidth()
                .debounceClickable(
                    onClick = {
                        settingViewModel.logout()
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "退出登录",
                style = MaterialTheme.typography.error
            )
        }

    }

    /**
     * The title is read from a string resource at call time, while the row labels above are
     * hard-coded literals.
     */
    override fun getTitleText(): String {
        return getString(R.string.me_setting)
    }

    /**
     * This matches getTitleContainerColor, so the title bar and body share one background;
     * changing only one of them would show a visible edge between them.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }
}
