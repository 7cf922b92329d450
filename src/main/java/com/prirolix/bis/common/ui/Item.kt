/*
 * Jetpack Compose rows for settings-style lists, mostly fixed at 48dp high, with a label near the
 * start and trailing content such as a switch, hint text, avatar or arrow pushed toward the end. A
 * weight(1f) child, either a Spacer or the hint Text itself, takes up the leftover width between
 * the two sides. Clickable rows put debounceClickable on the whole Row. Switch rows draw
 * CustomSwitch, which only reports the negated value through the callback. The caller must store
 * that value and pass it back as isOpen before the thumb moves.
 */
package com.prirolix.bis.common.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prirolix.lib.base.ui.theme.primary
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import com.prirolix.bis.common.R
import com.prirolix.bis.common.utils.debounceClickable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.textA7
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.Dp
import com.prirolix.lib.base.ui.theme.borderColor

/**
 * The four codes are distinct, and ALL is numerically TOP and BOTTOM combined bitwise (1 | 2 = 3).
 */
const val NONE = 0
const val TOP = 1
const val BOTTOM = 2
const val ALL = 3

/**
 * Only the switch responds to taps here, because the Row itself has no click modifier.
 */
@Composable
fun ItemSwitch(
    modifier: Modifier,
    itemKey: String,
    isOpen: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary,
        )
        // Row measures unweighted children first, so this spacer gets only the width that the
        // label, switch and trailing gap leave over.
        Spacer(
            Modifier.weight(1f)
        )
        // A 47×24 track with 2dp inset gives a thumb of 24 × 0.8 = 19.2dp. The 16dp spacer after
        // it mirrors the label's 16dp start padding.
        CustomSwitch(
            isOpen, onOpenValueChange, 47, 24, 2.dp
        )
        Spacer(
            modifier = Modifier.width(16.dp)
        )

    }
}
/**
 * The icon is a drawable resource id. Color.Unspecified keeps the drawable's own colors instead of
 * tinting it with the content color.
 */
@Composable
fun ItemSwitch(
    modifier: Modifier,
    icon: Int,
    itemKey: String,
    isOpen: Boolean,
    onOpenValueChange: (Boolean) -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon starts 20dp from the edge and the label follows 16dp after it, so the label
        // starts further in than in the overload without an icon.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 20.dp).size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary,
        )
        Spacer(
            Modifier.weight(1f)
        )
        CustomSwitch(
            isOpen, onOpenValueChange, 47, 24, 2.dp
        )
        Spacer(
            modifier = Modifier.width(16.dp)
        )

    }
}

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
    iconSlot: (@Composable RowScope.() -> Unit)? = {},
    onOpenValueChange: (Boolean) -> Unit
) {
    // A null iconSlot skips the slot entirely, and the default empty lambda draws nothing. Either
    // way the label is followed directly by the spacer.
    Row(modifier = modifier
        .fillMaxWidth()
        .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        Text(text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // Invoking the slot with this as receiver gives its content RowScope, so it can use weight
        // or align inside this Row.
        iconSlot?.invoke(this)
        Spacer(modifier = Modifier.weight(1.0f))
        CustomSwitch(
            isOpen,
            onOpenValueChange,
            47,
            24,
            2.dp
        )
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
    // The whole 48dp row is the click target.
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
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1.0f))
        // Without an explicit size the arrow is laid out at its drawable's intrinsic size.
        Image(
            painter = painterResource(R.drawable.common_go),
            modifier = Modifier.padding(end = 16.dp),
            contentDescription = null
        )
    }
}

/**
 * The hint has no maxLines or weight, so a long hint is measured before the spacer and can crowd
 * the label rather than being truncated.
 */
@Composable
fun ItemText(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier.padding(end = 16.dp),
            text = hint,
            style = MaterialTheme.typography.textA7
        )
    }
}

/**
 * Same layout as ItemText, but the hint accepts an AnnotatedString so parts of it can carry their
 * own span styles.
 */
@Composable
fun ItemAnnotatedText(
    modifier: Modifier,
    itemKey: String,
    hint: AnnotatedString,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier.padding(end = 16.dp),
            text = hint,
            style = MaterialTheme.typography.textA7
        )
    }
}

@Preview
@Composable
fun ItemTextPrev() {
    WiseWorldsTheme {
    }
}

// Clickable row items: a key label on the left, a single-line hint aligned
// to the end, and an arrow icon.
@Composable
fun ItemAnnotatedTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: AnnotatedString,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        // The hint takes the weighted slot instead of a Spacer. TextAlign.End keeps short hints
        // against the arrow, while long ones are cut to one line with an ellipsis so the arrow
        // always stays visible.
        Text(
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            text = hint,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(id = R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}

/**
 * Plain-String counterpart of ItemAnnotatedTextGo, with identical spacing: 16dp, label, 4dp, hint,
 * 4dp, arrow, 16dp.
 */
@Composable
fun ItemTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = itemKey,
            style = MaterialTheme.typography.primary
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f),
            text = hint,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.textA7,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(id = R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}

//一种样式
@Composable
fun ItemTextGoPrev() {
    WiseWorldsTheme {
        Column {
        }
    }
}

/**
 * 文本可点击+图片
 */
@Composable
fun ItemTextGoV1(
    modifier: Modifier,
    itemKey: String,
    onClick: () -> Unit,
) {
    // Here the label carries the weight, so a long label is cut to one ellipsized line instead of
    // pushing the arrow off the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            itemKey,
            Modifier
                .padding(start = 16.dp)
                .weight(1f),
            style = MaterialTheme.typography.primary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painterResource(R.drawable.common_go), null, Modifier
                .padding(end = 16.dp)
        )
    }
}

/**
 * 文本图片可点击
 * @param isShowGo 展示 **>**
  */
@Composable
fun ItemImageGo(
    modifier: Modifier,
    itemKey: String,
    path: Any?,
    isShowGo: Boolean = true,
    placeholder: Int = R.drawable.common_ic_default_user_avatar,
    onClick: () -> Unit,
    cropBorder: Boolean = false,
) {
    // modifier.then(...) applies the caller's modifiers before the fixed width, height and click
    // handling.
    Row(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .debounceClickable { onClick() }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            itemKey, Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        // A null path omits the avatar entirely, and no placeholder is shown. A non-null path is
        // handed to HeadImage together with the placeholder resource.
        path?.let {
            // The avatar is 28dp with a 5dp gap before the arrow. With cropBorder, the 1dp white
            // circular border is added after size and so is drawn inside the 28dp bounds.
            HeadImage(
                it,
                false,
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(28.dp)
                    .then(if (cropBorder) Modifier.border(1.dp, Color.White, CircleShape) else Modifier),
                placeholder = placeholder
            )
        }
        // When isShowGo is false only the arrow is dropped. The 16dp trailing spacer still
        // separates the avatar from the end edge.
        if (isShowGo)
            Image(
                painterResource(R.drawable.common_go), null
            )
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * 带文字、图标插槽和右侧开关的项
 */
@Composable
fun ItemSwitchNoPaddingSlotIcon(
    modifier: Modifier,
    itemKey: String,
    isOpen: Boolean,
    iconSlot: @Composable RowScope.() -> Unit = { /*空*/ },
    onOpenValueChange: (Boolean) -> Unit,
) {
    // There is no fixed height here, so the row is as tall as its tallest child, at least the 24dp
    // switch, unless the caller's modifier sets one.
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = itemKey, modifier = Modifier.padding(start = Dp(16f)), style = MaterialTheme.typography.primary)

        // iconSlot is non-null in this variant and runs with the Row's RowScope as implicit
        // receiver, placed between the label and the spacer.
        iconSlot()

        Spacer(Modifier.weight(1f))
        // Same 47×24 track with 2dp inset as the other switch rows, passed as named arguments.
        CustomSwitch(
            isChecked = isOpen,
            onCheckedChange = onOpenValueChange,
            width = 47,
            height = 24,
            padding = Dp(2f)
        )


        Spacer(Modifier.width(Dp(16f)))
    }
}

/**
 * Width and height are plain Ints turned into Dp one-to-one. The thumb diameter is height × 0.8,
 * for example 30 → 24dp with the defaults or 24 → 19.2dp in the rows above.
 */
@Composable
fun CustomSwitch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    width: Int = 50,
    height: Int = 30,
    padding: Dp = 2.dp
) {
    // The click passes the negation of the isChecked from the current composition. Repeated taps
    // before the caller recomposes therefore all report the same new value.
    val box = Modifier
        .width(Dp(width.toFloat()))
        .height(Dp(height.toFloat()))
        .background(
            color = if (isChecked) MaterialTheme.colorScheme.primary else Color.Gray,
            shape = CircleShape
        )
        .clickable(onClick = { onCheckedChange(!isChecked) })

    // Switching contentAlignment between CenterEnd and CenterStart jumps the thumb from side to
    // side with no animation. The track color changes at the same time, from gray to the theme
    // primary.
    Box(
        modifier = box,
        contentAlignment = if (isChecked) {
            Alignment.CenterEnd
        } else {
            Alignment.CenterStart
        },
    ) {
        // Padding on both sides keeps the thumb inset from whichever edge it is aligned to.
        // Vertically it is centered, so a 24dp track leaves (24 − 19.2) / 2 = 2.4dp above and
        // below.
        Box(
            modifier = Modifier
                .padding(start = padding, end = padding)
                .size(Dp((height * 0.8).toFloat()))
                .background(color = Color.White, shape = CircleShape)
        )
    }
}

/**
 * An indented sub-item. A short horizontal line drawn before the label sets it apart from
 * top-level rows.
 */
@Composable
fun ItemSubSwitchGo(
    modifier: Modifier, itemKey: String, isOpen: Boolean, onOpenValueChange:
        (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before width and background, so the 16dp gap stays transparent and only
        // the following 16×1dp strip is filled with borderColor. The label then starts at 16 + 16
        // + 16 = 48dp.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(MaterialTheme.colorScheme.borderColor)
        )
        Text(
            text = itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        CustomSwitch(
            isOpen,
            onOpenValueChange,
            47,
            24,
            2.dp
        )
        Spacer(
            modifier = Modifier
                .width(16.dp)
        )
    }

}

/**
 * Every parameter except title, value and onClick has a default. The icon falls back to the
 * default user avatar drawable.
 */
@Composable
fun ItemLeftIconTextGo(
    modifier: Modifier = Modifier, iconId: Int = R.drawable.common_ic_default_user_avatar, title:
    String, value: String, onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // The value fills the space between title and arrow, aligned to the end and cut to one
        // ellipsized line.
        Text(
            text = value,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, fill = true),
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.textA7
        )
        Image(
            painter = painterResource(R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
    }
}

/**
 * The trailing empty lambda binds to onClick, the last parameter. The icon uses its default
 * drawable.
 */
@Preview
@Composable
fun ItemLeftIconTextGoPrev() {
    WiseWorldsTheme {
        ItemLeftIconTextGo(
            title = "商品",
            value = "hha#121"
        ) {

        }
    }
}
