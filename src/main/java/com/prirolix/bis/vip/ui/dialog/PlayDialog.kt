/*
 * Builds the VIP purchase bottom sheet and the agreement prompt in Compose. A plan row, a
 * payment-method list and a bottom bar with price, pay button and agreement toggle all read and
 * write one SelectByVipViewModel, fetched with viewModel() from the nearest ViewModelStoreOwner.
 * Plan and payment choices are list indices held by the model, and both must be non-null before
 * paying is possible. Pressing pay checks the model's privateProtocol flag. If it is off, the
 * model's showPrivacyDialog flag is raised, and PrivacyDialog, composed elsewhere against the same
 * model, shows the agreement popup until it is dismissed or accepted.
 */
package com.prirolix.bis.vip.ui.dialog

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.prirolix.bis.common.ui.BottomMenuDialog
import com.prirolix.bis.vip.R
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.bis.vip.ui.vipcenter.LocalActivity
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme

/**
 * 选择VIP支付
 */
@Composable
fun VipSelectDialog(
    list: List<CommodityVo>,
    isShow: Boolean,
    close: () -> Unit,
) = BottomMenuDialog(
    openDialog = isShow,
    content = {
        MembershipRechargePage(list, close)
    }) {
    // The same close callback is handed to the page and also passed as BottomMenuDialog's trailing
    // lambda, so both routes end in one caller-supplied action.
    close()
}


/**
 * Wires the shared model to the plan list, payment list and bottom bar, and turns a pay tap into
 * either a payment call or the agreement prompt.
 */
@Composable
fun MembershipRechargePage(list: List<CommodityVo>, close: () -> Unit) {
    // Built from the same list in the same order, so selectedPlan indexes both this price list and
    // the plan cards. For example, index 1 picks the second card and its flashSalesGold.
    val flashList = list.map { it.flashSalesGold }
    // Resolves to the same instance that BottomBar and PrivacyDialog fetch, as long as they share
    // a ViewModelStoreOwner. That shared instance is what makes the popup flag set here visible
    // there.
    val model = viewModel<SelectByVipViewModel>()
    // Keyed on list, so the model is reinitialised only when a different commodity list arrives,
    // not on every recomposition.
    LaunchedEffect(key1 = list) {
        model.initOrderList(list)
        // Cleared after initialisation so a fresh list starts without a pay attempt marked as
        // running.
        model.isPaying = false
    }
    // remember keeps the model's state object, and the by delegate reads its value, so this
    // composable recomposes whenever the model changes the selection.
    val selectedPlan by remember { model.selectedPlan }
    // Holds an index into the two-entry list in PaymentSelection, not the PaymentMethod id. Index
    // 0 is the entry with id 2 and index 1 the entry with id 1.
    val selectedPayment by remember { model.selectedPayment }

    // Stacks header, scrollable choices and a bottom bar in that order, so the bar stays below the
    // lazy content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Navigation Header
        NavHeader(close)
        // Both sections are single items, so the lazy list scrolls the plan row and payment cards
        // as two blocks.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 13.dp, end = 13.dp, bottom = 3.dp)
        ) {
            // PlanSelectOnChange(model) supplies the (Int) -> Unit callback that PlanSelection
            // calls with the tapped card's index.
            item {
                // 选择开通时长
                PlanSelection(
                    list, PlanSelectOnChange(model), selectedPlan
                )
            }

            // The payment callback gets an index in the same way and passes it back through the
            // model.
            item {
                // 选择支付方式
                PaymentSelection(PaymentSelectOnChange(model), selectedPayment)
            }
        }
        // Read during composition because the pay lambda runs later, outside composable scope. The
        // as cast throws ClassCastException if LocalActivity provides something other than an
        // Activity.
        val activity = LocalActivity.current as Activity
        // 底部固定层
        BottomBar(
            selectedPlan,
            selectedPayment,
            flashList,
            model.privateProtocol.value,
            onPayClick = {
                if (model.privateProtocol.value) {
                    // Receives the current selected indices and the activity. The trailing lambda
                    // is handed to the model, which decides when to close the sheet.
                    model.callPlay(
                        selectedPayment,
                        selectedPlan,
                        activity
                    ) {
                        close()
                    }
                } else {
                    // Taken when the agreement toggle is off. No payment is started, and the flag
                    // is raised for PrivacyDialog to observe.
                    model.setShowPrivacyDialog(true)
                }
            },
            onChecked = {
                model.checked(it)
            }
        )
    }
}


/**
 * A fixed 66dp bar with a close icon at the start, a centred title and a hairline divider along
 * the bottom edge.
 */
@Composable
fun NavHeader(close: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // size(28dp) followed by padding(4dp) leaves a 20dp drawn icon inside a 28dp area. Because
        // clickable comes after both, only the inner 20dp responds to taps.
        Icon(
            painterResource(id = com.prirolix.lib.base.R.drawable.base_close),
            contentDescription = "Back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(28.dp)
                .padding(4.dp)
                .clickable { close() }
        )
        // Centred on the whole Box rather than placed after the icon, so the title stays in the
        // middle whatever the icon's width.
        Text(
            text = "开通VIP会员",
            modifier =
            Modifier.align(Alignment.Center),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        // Add bottom divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Color(
                        0xFFCCCCCC
                    )
                )
        )

    }
}

/**
 * Lays out one card per commodity in a single row and reports the tapped card's index. A null
 * selectedPlan leaves every card unselected.
 */
@Composable
fun PlanSelection(
    list: List<CommodityVo>,
    onPlanSelected: (Int) -> Unit,
    selectedPlan: Int?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 17.dp, bottom = 25.dp),
        horizontalAlignment = Alignment.Start // 确保 Column 内的元素靠左对齐
    ) {
        // Section label: a 10dp marker image followed by the heading text.
        Row(
            modifier = Modifier.padding(bottom = 14.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.vip_item_index),
                contentDescription = "vip_icon",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(10.dp)
            )
            Text(
                text = "选择开通时长",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Each card gets weight(1f), so the row width is split equally. Three plans each get a
        // third of the width minus the two 8dp gaps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The list index, not any commodity field, is the selection key. Reordering the list
            // therefore changes which plan an index refers to.
            list.forEachIndexed { index, vo ->
                PlanCard(
                    plan = vo,
                    isSelected = selectedPlan == index,
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    onClick = { onPlanSelected(index) }
                )
            }
        }
    }
}

/**
 * Draws one plan as a rounded tile: name, sale price, struck-through original price and a
 * description strip whose colours follow isSelected.
 */
@Composable
fun PlanCard(
    plan: CommodityVo,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val borderColor = if (isSelected) Color(0xFFF9AD03) else Color(0xFFCCCCCC)
    val backgroundColor = if (isSelected) Color(0xFFFFF4DA) else Color.White

    // Modifier order matters. The outer decoration (shadow or light border) comes first, then the
    // coloured border. clip comes before background so the fill takes the 6dp corners, and
    // clickable comes last so the ripple is clipped too.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .then(
                if (isSelected) {
                    // Shown only when selected: a translucent orange shadow lifts the card,
                    // replacing the flat grey border used otherwise.
                    Modifier.shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(6.dp),
                        spotColor = Color(0x80F9AE06),
                        ambientColor = Color(0x80F9AE06)
                    )
                } else {
                    Modifier.border(1.dp, Color(0xFFF3F4F6), RoundedCornerShape(6.dp))
                }
            )
            .border(1.dp, borderColor, RoundedCornerShape(6.dp))
            .clip(RoundedCornerShape(6.dp))
            .background(backgroundColor)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = plan.name,
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // flashSalesGold is shown as the main price, the same value BottomBar puts after the
        // currency sign.
        Text(
            text = plan.flashSalesGold,
            modifier = Modifier
                .padding(top = 7.dp),
            color = Color(0xFFD97706),
            fontSize = 26.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp
        )
        // gold is shown with a line through it, as the price before the sale.
        Text(
            text = plan.gold,
            modifier = Modifier
                .padding(top = 7.dp),
            color = Color.Gray,
            fontSize = 12.sp,
            textDecoration = TextDecoration.LineThrough
        )
        // A full-width 20dp strip at the bottom of the card carries the description. Its gradient
        // runs from (0,0) to (100,20) in pixels, so on wider cards the end colour fills the
        // remainder.
        Box(
            modifier = Modifier
                .padding(top = 17.dp)
                .fillMaxWidth()
                .height(20.dp)
                .background(
                    brush = if (isSelected) {
                        Brush.linearGradient(
                            colors = listOf(
                                Color(0xFFFFB040),
                                Color(0xFFF55200)
                            ),
                            start = Offset(
                                0f, 0f
                            ),
                            end = Offset(
                                100f, 20f
                            )
                        )
                    } else {
                        Brush.linearGradient(
                            colors = listOf(
                                Color(0xFFF5F5F5),
                                Color(0xFFE7E7E7)
                            ),
                            start = Offset(
                                0f, 0f
                            ),
                            end = Offset(
                                100f, 20f
                            )
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Text colour switches with the gradient: white on the orange selected strip, grey on
            // the light unselected one.
            Text(
                text = plan.description,
                color = if (isSelected) Color.White else Color(0xFF777777),
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * Renders the fixed payment options and reports the tapped option's position in the list.
 */
@Composable
fun PaymentSelection(onPaymentSelected: (Int) -> Unit, selectedPayment: Int?) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start // 确保 Column 内的元素靠左对齐
    ) {
        Row(
            modifier = Modifier.padding(bottom = 14.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.vip_item_index),
                contentDescription = "vip_icon",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(10.dp)
            )
            Text(
                text = "选择支付方式",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The two options are built once per composition. Their order defines the indices: 0 is
        // the first entry and 1 the second, whatever their id values.
        val payments = remember {
            listOf(
                PaymentMethod(
                    name = "支付宝",
                    iconUrl = R.drawable.vip_alipay,
                    id = 2
                ),
                PaymentMethod(
                    name = "微信支付",
                    iconUrl = R.drawable.vip_wx,
                    id = 1
                )
            )
        }
        // selectedPayment is compared with the loop index, so a null value leaves both cards
        // unselected.
        payments.forEachIndexed { index, payment ->
            PaymentMethodCard(
                method = payment,
                isSelected = selectedPayment == index,
                onClick = { onPaymentSelected(index) }
            )
        }
    }
}

/**
 * A full-width, rounded, clickable row with an icon and a name, followed by a gap emitted into the
 * parent Column.
 */
@Composable
fun PaymentMethodCard(method: PaymentMethod, isSelected: Boolean, onClick: () -> Unit) {
    // The selected and unselected colours match PlanCard, so both sections use the same highlight.
    val borderColor = Color(
        if (isSelected) 0xFFF9AD03 else
            0xFFCCCCCC
    )
    val backgroundColor = if (isSelected) Color(
        0xFFFFF4DA
    ) else Color.White

    // The border is drawn before clip and background, and padding comes after clickable. The whole
    // card, including its 16dp inner padding, is therefore tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                borderColor,
                RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // iconUrl holds a drawable resource id here, which Coil's rememberAsyncImagePainter also
        // accepts as a model.
        Image(
            painter = rememberAsyncImagePainter(method.iconUrl),
            contentDescription = method.name,
            modifier = Modifier.size(32.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            text = method.name,
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

    }
    // Emitted after the Row in the caller's Column, so each card is followed by a 20dp gap,
    // including the last one.
    Spacer(modifier = Modifier.height(20.dp))
}


/**
 * Shows the payable amount for the chosen plan, a pay button enabled only when both a plan and a
 * payment are chosen, and the agreement toggle with its link.
 */
@Composable
fun BottomBar(
    selectedPlan: Int?, selectedPayment: Int?,
    prices: List<String>,
    checked: Boolean,
    onPayClick: () -> Unit,
    onChecked: (Boolean) -> Unit
) {

    // Recomputed when selectedPlan changes. A null plan becomes index -1, for which getOrNull
    // returns null. Example: null gives "¥0.00", and plan 1 with prices ["9.9","29.9"] gives
    // "¥29.9".
    val money by remember(selectedPlan) {
        derivedStateOf {
            "¥" + (prices.getOrNull(
                selectedPlan ?: -1
            ) ?: "0.00")
        }

    }
    // Fetched again here only for the agreement link's click handler below.
    val model = viewModel<SelectByVipViewModel>()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                Color(
                    0xFFF3F4F6
                )
            )
            .background(Color.White)
            .padding(
                start = 13.dp,
                top = 36.dp,
                end = 13.dp,
                bottom = 22.dp
            ),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "实付金额",
                fontSize = 14.sp,
                color = Color.Gray
            )
            Text(
                text = money,
                color = Color(0xFFD97706),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Both enabled and colours use the same both-non-null test, so a disabled button always
        // shows the grey pair and an enabled one the orange pair.
        Button(
            onClick = onPayClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = (selectedPlan != null && selectedPayment != null),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (selectedPlan != null && selectedPayment != null) Color(
                    0xFFD97706
                ) else Color(0xFFF3F4F6),
                contentColor = if (selectedPlan != null && selectedPayment != null) Color.White
                else Color.Gray
            )
        ) {
            Text("立即支付")
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping flips the current value and hands the new one to the caller.
            // MembershipRechargePage forwards it to model.checked, and the model's privateProtocol
            // later gates payment.
            RadioButton(
                selected = checked,
                onClick = { onChecked(!checked) },
                colors = RadioButtonDefaults.colors().copy(
                    selectedColor = Color(
                        0xFFFC9903
                    ),
                    unselectedColor = Color(
                        0xFFCCCCCC
                    )
                )
            )
            // Tapping anywhere on the sentence opens the licence through the model, not just the
            // title in brackets.
            Text(
                "我已阅读并同意星语APP《会员服务协议》",
                modifier = Modifier.clickable {
                    model.onClickUserLicense()
                },
                style = MaterialTheme.typography.bodySmall,
                color = Color.Black
            )
        }
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true
)
/**
 * Previews the sheet with an empty list. No plan cards are drawn, and the amount shows "¥0.00".
 */
@Composable
fun MembershipRechargePagePreview() {
    MembershipRechargePage(
        ArrayList(),
        close = {}
    )
}


//*********************************************隐私弹框*********************************************************************************************************

@Composable
fun PrivacyDialog() {
    // Shows the agreement popup while the model's showPrivacyDialog flag is true. The flag is
    // raised by the pay handler when the toggle is off.
    val config = LocalConfiguration.current
    // Caps the dialog at 70% of the screen height in dp. On an 800dp-tall screen the content may
    // be at most 560dp.
    val dialogHeight = (config.screenHeightDp.dp * 0.7f)
    val model = viewModel<SelectByVipViewModel>()
    if (model.showPrivacyDialog.value) {
        // Dims the area behind the dialog with a 20% black fill and applies a blur.
        val modifier = Modifier
            .fillMaxWidth()
            .blur(100.dp)
            .background(Color(0x33000000))
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Back press and outside taps are both turned off. The popup therefore leaves only
            // through the close icon or the agree button's model call.
            Dialog(
                onDismissRequest = {
                    model.setShowPrivacyDialog(
                        false
                    )
                },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // Close only lowers the flag, leaving the toggle unchanged. Agree and licence taps
                // are handed to the model.
                DialogContent(
                    dialogHeight,
                    onClickAgree = {
                        model.onClickAgree()
                    },
                    onDismiss = {
                        model.setShowPrivacyDialog(
                            false
                        )
                    },
                    onClickUserLicense = {
                        model.onClickUserLicense()
                    }
                )
            }
        }

    }
}

/**
 * The popup card itself: close icon, agreement sentence with a tappable title, and an agree
 * button, limited in height to dialogHeight.
 */
@Composable
private fun DialogContent(
    dialogHeight: Dp,
    onClickAgree: () -> Unit,
    onDismiss: () -> Unit,
    onClickUserLicense: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                max = dialogHeight
            )
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .padding(
                horizontal = 16.dp,
                vertical = 18.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 20dp outer padding, a 27dp box (11 + 8×2), then 8dp inner padding leave an 11dp drawn
        // icon. clickable is applied last, so taps register only on that inner area.
        Image(
            painter = painterResource(id = com.prirolix.bis.common.R.drawable.common_dialog_close),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.End)
                .padding(10 * 2.dp)
                .size(11.dp + 8.dp * 2)
                .padding(8.dp)
                .clickable {
                    onDismiss()
                }
        )
        val annotatedString = buildAnnotatedString {
            append("我已阅读并同意星语应用")
            withStyle(
                style = SpanStyle(
                    color =
                    MaterialTheme.colorScheme.primary
                )
            ) {
                append("")
            }
            withStyle(
                style = SpanStyle(
                    color =
                    MaterialTheme.colorScheme.primary
                )
            ) {
                // The "terms" annotation starts just before the bracketed title. The click handler
                // below looks it up by this tag.
                pushStringAnnotation(
                    tag = "terms",
                    annotation = "terms"
                )
                append("《会员协议》")
            }
        }
        val textStyle = MaterialTheme.typography.bodyMedium.copy(letterSpacing = 0.sp)
        // weight(1f, false) lets the text shrink within the heightIn cap, and verticalScroll lets
        // longer text scroll instead of pushing the button out.
        ClickableText(
            text = annotatedString,
            modifier = Modifier
                .padding(top = 16.dp)
                .weight(1f, false)
                .verticalScroll(rememberScrollState()),
            style = textStyle,
            onClick = { offset ->
                val termsString = annotatedString.getStringAnnotations(
                    tag = "terms",
                    start = offset,
                    end = offset
                ).firstOrNull()
                if (termsString != null) {
                    // Reached only when the tapped character offset falls inside the "terms"
                    // range, so taps on the leading sentence do nothing.
                    onClickUserLicense()
                }
            }
        )
        // Agreeing is delegated entirely to the model's onClickAgree. This composable neither
        // changes the toggle nor hides itself directly.
        Button(
            onClick = onClickAgree,
            modifier = Modifier
                .padding(top = 28.dp)
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(9.dp),
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = Color(
                    0xFFD97706
                )
            )
        ) {
            Text("同意")
        }
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true,
    device = Devices.DEFAULT
)
/**
 * Previews the popup inside the app theme. It appears only if the model's showPrivacyDialog flag
 * is already true.
 */
@Composable
fun PrivacyDialogPreview() {
    WiseWorldsTheme {
        PrivacyDialog()
    }
}
//*********************************************隐私弹框*********************************************************************************************************
