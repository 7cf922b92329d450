package com.prirolix.bis.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.theme.getPrimary

/**
 * 具有图标的列表项（带开关）
 *
 * 该组件用于展示一个包含标题、可选图标和开关的列表项 通常用于设置页面或列表中，允许用户通过开关切换状态
 *
 * @param modifier 应用于整个组件的修饰符（如大小、内边距等）
 * @param itemKey 项的标签文本，显示在组件左侧
 * @param isOpen 开关的当前状态（true=开启，false=关闭）
 * @param iconSlot 图标插槽，可在开关前添加自定义图标
 * @param onOpenValueChange 开关状态改变时的回调 接收新的状态值作为参数
 */
@Composable
fun ItemSwitchSlotIcon(
    modifier: Modifier,
    itemKey: String,
    isOpen: Boolean,
    iconSlot: @Composable RowScope.() -> Unit = {},
    onOpenValueChange: (Boolean) -> Unit
) {
    // Each row is 48 dp tall and full width.
    Row(modifier = modifier
        .fillMaxWidth()
        .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        Text(text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = getPrimary(MaterialTheme.typography)
        )
        // Slot icons sit directly after the label, before the spacer, so they stay on the left
        // with the text.
        iconSlot()
        // The weighted spacer takes all width left after the label and icons, so the switch always
        // sits at the right edge however short the label is.
        Spacer(modifier = Modifier.weight(1.0f))
        CustomSwitch(
            isOpen,
            onOpenValueChange,
            47,
            24,
            2.dp
        )
        // This keeps a 16 dp gap on the right, matching the label's 16 dp start padding.
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * 带箭头的可点击列表项
 *
 * 该组件用于展示一个可点击的列表项，右侧带有箭头图标， 通常用于导航或展示更多选项
 *
 * @param modifier 应用于整个组件的修饰符（如大小、内边距等）
 * @param itemKey 项的显示文本，位于组件左侧
 * @param onClick 点击时的回调函数
 */
@Composable
fun ItemGo(modifier: Modifier, itemKey: String, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = itemKey, modifier = Modifier.padding(start = 16.dp),
            style = getPrimary(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.weight(1.0f))
        // The arrow has no content description, so accessibility services read only the label
        // text.
        Image(
            painter = painterResource(R.drawable.common_go),
            modifier = Modifier.padding(end = 16.dp),
            contentDescription = null
        )
    }
}
