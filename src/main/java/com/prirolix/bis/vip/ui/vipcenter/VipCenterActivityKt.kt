/*
 * Supplies the hosting Activity to composables through a composition local, and offers a dialog
 * pair that is always shown while composed.
 */
package com.prirolix.bis.vip.ui.vipcenter

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.bis.vip.ui.dialog.PrivacyDialog
import com.prirolix.bis.vip.ui.dialog.VipSelectDialog

/**
 * Defaults to null, so a read outside ProvideActivity gets null rather than failing.
 */
val LocalActivity = compositionLocalOf<Activity?> { null }

@Composable
fun ProvideActivity(activity: Activity, content: @Composable () -> Unit) {
    // Composables inside content, at any depth, read this activity via LocalActivity.current.
    CompositionLocalProvider(LocalActivity provides activity) {
        content()
    }
}

@Composable
fun MyComposable() {
    val activity = LocalActivity.current
}

/** The purchase sheet, with the membership-agreement prompt that its pay button raises. */
@Composable
fun VipDialog(commodityVo: List<CommodityVo>, onDismiss: () -> Unit) {
    // isShow is fixed to true, so visibility depends on whether the caller composes VipDialog.
    VipSelectDialog(commodityVo, true, onDismiss)
    PrivacyDialog()
}
