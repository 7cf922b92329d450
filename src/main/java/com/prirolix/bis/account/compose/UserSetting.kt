/*
 * Builds the rounded setting cards for a user's profile and its detail pages. Each card is a
 * Column of rows from com.prirolix.bis.common.ui, with thin inset dividers between the rows. None
 * of these composables keeps state: switch values, display strings and click handlers all come in
 * as parameters. Each row that reacts to taps hands the action straight back through its callback,
 * except UserSettingDy, which navigates by itself. Every card repeats the same container styling,
 * and each card has a preview wrapped in WiseWorldsTheme.
 */
package com.prirolix.bis.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.ui.ItemAnnotatedText
import com.prirolix.bis.common.ui.ItemAnnotatedTextGo
import com.prirolix.bis.common.ui.ItemGo
import com.prirolix.bis.common.ui.ItemSwitchSlotIcon
import com.prirolix.bis.common.ui.ItemText
import com.prirolix.bis.common.utils.debounceClick
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.base.ui.theme.divE4
import com.prirolix.lib.base.ui.theme.secondaryBg

/**
 * 好友设置卡片 名片页面用
 */
@Composable
fun UserSetting(isBlack: Boolean ,from: String , showFrom :Boolean = true,black: (Boolean) -> Unit ,
                onSetTag : () -> Unit){
    // The top padding comes before clip and background, so the 13dp gap sits outside the card.
    // clip comes before background, so the fill takes the 12dp rounded corners. Every card in this
    // file repeats this chain, so a change here should be copied to the others to keep them alike.
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tag row calls onSetTag with no argument, so the caller must already know which user
        // the card belongs to.
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "设置备注和标签",
            onClick = onSetTag
        )
        // padding is applied before height and background, so the 0.5dp divider is coloured only
        // from 16dp in, leaving the start inset as card background.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        // The source row and its divider share this branch. With showFrom false, the tag row's
        // divider leads straight into the block row, so no line is left doubled or dangling.
        if(showFrom){
            // onClick is empty, so this row only displays the from string as given.
            ItemText(
                modifier = Modifier.fillMaxWidth(),
                itemKey = "来源",
                hint = from,
                onClick = {}
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(color = MaterialTheme.colorScheme.divE4)
            )
        }

        // The switch's on state comes only from isBlack, and a toggle is reported through black
        // with the new value. Nothing in this function keeps that value, so the caller has to feed
        // the result back into isBlack.
        ItemSwitchSlotIcon(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "拉黑",
            isOpen = isBlack,
            onOpenValueChange = black,
        )
    }

}

@Preview
@Composable
fun UserSettingPrev(){
    WiseWorldsTheme {
        // The preview shows every row by passing showFrom true and no-op handlers.
        UserSetting(isBlack = false, from = "hh", showFrom = true, black = {}, onSetTag = {})
    }
}

/*---------------------------------- 群聊  减了来源 进群时间*/

@Composable
fun UserSettingTagAndCard(
    onSetTag: () -> Unit,
    onClickDynamic: () -> Unit,
    onSendUser: () -> Unit,
){
    // Group chat variant: it has no source row and no block row, only the posts row, the tag row
    // and the name card row.
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "动态",
            onClick = onClickDynamic
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "设置备注和标签",
            onClick = onSetTag
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        // Like the other two rows in this card, the send card row forwards the tap unchanged to
        // its callback.
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "发送名片",
            onClick = onSendUser
        )
    }
}

@Preview
@Composable
fun UserSettingTagAndCardPrev() {
    WiseWorldsTheme {
        UserSettingTagAndCard({}, {}, {})
    }
}


/**
 * A card holding only the block switch, wired the same way as the last row of UserSetting, for
 * screens that need blocking alone.
 */
@Composable
fun UserSettingBlack(isBlack: Boolean, black: (Boolean) -> Unit){
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ItemSwitchSlotIcon(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "拉黑",
            isOpen = isBlack,
            onOpenValueChange = black,
        )
    }

}



@Preview
@Composable
fun UserSettingBlackPrev() {
    WiseWorldsTheme {
        UserSettingBlack(isBlack = true , {})
    }
}

//点击名称更多 UserSettingMore
/**
 * 好友设置卡片 名片页面用
 */
@Composable
fun UserSettingMore( more : () -> Unit){
    // Both the whole card, through debounceClickable, and the row, through debounceClick, route to
    // more. Each goes through its own wrapper, so a maintainer changing the click behaviour has
    // two places to keep in step.
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg)
            .debounceClickable { more.invoke() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "更多",
            onClick = debounceClick(onClick = more)
        )
    }
}

@Preview
@Composable
fun UserSettingMorePrev(){
    WiseWorldsTheme {
        UserSettingMore {  }
    }
}



/*--------------------------------------编辑更多页面 --------------------------------------*/


@Composable
fun UserSettingDy(){
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This card takes no callback. The row builds a fixed route through router() and navigates
        // there itself, wrapped in debounceClick, so callers cannot redirect it.
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "动态",
            onClick = debounceClick { router().build("/dynamic/dynamicSelfHome").navigation() }
        )
    }
}

@Preview
@Composable
fun UserSettingDyPrev(){
    WiseWorldsTheme {
        UserSettingDy()
    }
}



/**
 * Two read-only text rows and one navigating row. addTime and from are shown exactly as passed,
 * with no formatting or validation here.
 */
@Composable
fun UserFriendCardMoreInfo(addTime : String ,from : String ,toCommonGroupPage : () -> Unit ){
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ItemText(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "好友来源",
            hint = from,
            onClick = {}
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )

        ItemText(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "添加时间",
            hint = addTime,
            onClick = {}
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )

        // Only this row reacts to taps, forwarding them to toCommonGroupPage. The two text rows
        // above have empty handlers.
        ItemGo(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "和TA的共同群聊",
            onClick = toCommonGroupPage
        )
    }

}

@Preview
@Composable
fun UserFriendCardMoreInfoPrev(){
    WiseWorldsTheme {
        UserFriendCardMoreInfo(addTime = "2016.07,30", from = "name", toCommonGroupPage = {})
    }
}


/**
 * Two independent privacy switches, each shown from its Boolean and reported through its own
 * callback. The caller owns both values and must pass the toggled results back in.
 */
@Composable
fun UserFriendCardMorePrivacy(lookMe : Boolean , onLookMeChange : (Boolean) -> Unit , lookHe : Boolean , onLookHeChange : (Boolean) -> Unit){
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 不让TA看我的动态
        ItemSwitchSlotIcon(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "不让TA看动态",
            iconSlot = { Text(text = "开启后，将不让对方看我的动态信息") },
            isOpen = lookMe,
            onOpenValueChange = onLookMeChange,
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        // Unlike the first switch, this one gets no iconSlot, so it shows no explanatory text
        // under its label.
        ItemSwitchSlotIcon(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "不看TA的动态",
            isOpen = lookHe,
            onOpenValueChange = onLookHeChange,
        )

    }
}













/**
 * The join type comes as an AnnotatedString, so callers can style parts of it, for example
 * highlighting a name. showArrow decides whether that row can be tapped.
 */
@Composable
fun MemberInfo( joinTime : String, lastSendMsgTime: String, showArrow : Boolean, joinType: AnnotatedString, onClickJoinType: () -> Unit){
    Column(
        modifier = Modifier
            .padding(top = 13.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ItemText(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "进群时间",
            hint = joinTime,
            onClick = {}
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        ItemText(
            modifier = Modifier.fillMaxWidth(),
            itemKey = "上次发言时间",
            hint = lastSendMsgTime,
            onClick = {}
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(color = MaterialTheme.colorScheme.divE4)
        )
        // With showArrow true, the arrow variant is used and taps reach onClickJoinType.
        if(showArrow){
            ItemAnnotatedTextGo(
                modifier = Modifier.fillMaxWidth(),
                itemKey = "进群方式",
                hint = joinType,
                onClick = onClickJoinType
            )
        }else{
            // In this branch onClickJoinType is never passed on, so it is ignored whenever
            // showArrow is false. For example, showArrow = false shows the same joinType text, but
            // tapping the row does nothing.
            ItemAnnotatedText(
                modifier = Modifier.fillMaxWidth(),
                itemKey = "进群方式",
                hint = joinType,
                onClick = {}
            )
        }

    }
}

@Preview
@Composable
fun MemberInfoPrev(){
    WiseWorldsTheme {
        // An empty buildAnnotatedString is used here, so the preview shows the join type row with
        // no hint text.
        MemberInfo( joinTime = "2016.07.09", lastSendMsgTime = "2016.07.09", showArrow = true, joinType = buildAnnotatedString {  }, {})
    }
}


@Preview
@Composable
fun UserFriendCardMorePrivacyPrev(){
    WiseWorldsTheme {
        // Passing opposite values shows one switch on and one off side by side in the preview.
        UserFriendCardMorePrivacy(lookMe = false , {} , lookHe = true , {})
    }
}
