/*
 * Shows the notification and sound settings screen as a Compose activity. onCreate asks the view
 * model to load its config. Content then reads four status values from that view model and hands
 * them to Item1. Item1 draws a master switch that reports changes back through setReceiveStatus.
 * While the receive status is true, it also shows rows that open system notification pages through
 * NotificationUtil, either the app-wide page or the "message" and "call" channel pages. Page and
 * title colors and the title text come from overrides of the base activity.
 */
package com.prirolix.bis.me.ui.setting.notify

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.notification.NotificationUtil
import com.prirolix.bis.common.ui.BoxBgItem
import com.prirolix.bis.common.ui.ItemSwitch
import com.prirolix.bis.common.ui.ItemTextGo
import com.prirolix.bis.common.utils.debounceClickable
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.contactsText
import com.prirolix.lib.base.ui.theme.lightBg
import com.prirolix.lib.base.ui.theme.lightClickText
import com.prirolix.lib.base.ui.theme.LightPrimary

class NotifyActivity : BaseComposeActivity() {
  /**
   * Gives the base class the same delegate-created instance that this screen reads its statuses
   * from.
   */
  override fun getViewModel(): BaseViewModel {
    return notifyViewModel
  }

  /**
   * viewModels() creates the instance lazily on first access and keeps it for this activity across
   * configuration changes.
   */
  internal val notifyViewModel: NotifyViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs on every creation, including recreation after rotation, while the view model survives,
    // so loading is asked for again then.
    notifyViewModel.loadConfig()
  }

  @Composable
  override fun BoxScope.Content() {
    Column(modifier = Modifier) {
      // weight with fill = false lets this column take at most the remaining height without being
      // stretched to fill it.
      Column(modifier = Modifier
      .padding(12.dp)
      .weight(1f, fill = false)) {
        // The current values are passed as plain Booleans, so Item1 sees a change only when
        // Content runs again with new ones.
        Item1(notifyViewModel.receiveStatus.value, notifyViewModel.imSoundStatus.value, notifyViewModel.shcokStatus.value,
          notifyViewModel.imRingStatus.value)
      }
    }
  }

  @Composable
  fun Item1(receiveStatus:Boolean, imSoundStatus:Boolean, shcokStatus:Boolean, imRingStatus:Boolean) {
    Column(modifier = Modifier.fillMaxWidth()) {
      HorizontalDivider(thickness = 8.dp, color = Color.Transparent)
      BoxBgItem(3) {
        // The switch position comes from the receiveStatus argument, and each toggle is reported
        // to the view model through setReceiveStatus.
        ItemSwitch(
          Modifier.fillMaxWidth(),
          itemKey = "接收消息通知",
          receiveStatus,
          { checked -> notifyViewModel.setReceiveStatus(checked) },
        )
      }
      // Animates the block in and out as receiveStatus flips; when false, the rows below are not
      // shown.
      AnimatedVisibility(receiveStatus) {
        Column(modifier = Modifier) {
          HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
          Text(
            text = "消息通知打开时",
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
            style = MaterialTheme.typography.contactsText
          )
          BoxBgItem(1) {
            ItemTextGo(
              modifier = Modifier.fillMaxWidth(),
              itemKey = "通知设置",
              hint = "前往系统设置",
              onClick = {
                NotificationUtil.openNotificationSetting(this@NotifyActivity)
              }
            )
          }
          // This row and the next open per-channel system pages and differ only in the channel id
          // passed: "message" here, "call" below.
          BoxBgItem(0) {
            ItemTextGo(
              modifier = Modifier.fillMaxWidth(),
              itemKey = "消息提示音与震动",
              hint = "前往系统设置",
              onClick = {
                NotificationUtil.openNotificationChannelSetting(this@NotifyActivity, "message")
              }
            )
          }
          BoxBgItem(2) {
            ItemTextGo(
              modifier = Modifier.fillMaxWidth(),
              itemKey = "音视频通话邀请",
              hint = "前往系统设置",
              onClick = {
                NotificationUtil.openNotificationChannelSetting(this@NotifyActivity, "call")
              }
            )
          }
          Box(modifier = Modifier
          .padding(top = 12.dp)
          .fillMaxWidth(), contentAlignment = Alignment.Center) {
            Row(
              modifier = Modifier
                .height(48.dp)
                .debounceClickable { },
              verticalAlignment = Alignment.CenterVertically,
              horizontalArrangement = Arrangement.Center
            ) {
              Text(
                text = "设置教程",
                style = MaterialTheme.typography.lightClickText
              )
              // Reuses the back-arrow drawable, rotated 180 degrees to point forward and tinted
              // LightPrimary.
              Icon(
                painter = painterResource(com.prirolix.bis.common.R.drawable.common_title_back),
                contentDescription = "go",
                modifier = Modifier
                  .size(16.dp)
                  .rotate(180f), tint = LightPrimary
              )
            }
          }
        }
      }
    }
  }

  /**
   * Returns the same lightBg as getTitleContainerColor, so the page and the title bar share one
   * background color.
   */
  @Composable
  override fun getContainerColor(): Color {
    return MaterialTheme.colorScheme.lightBg
  }

  @Composable
  override fun getTitleContainerColor(): Color {
    return MaterialTheme.colorScheme.lightBg
  }

  /**
   * Fixed title string shown by the base activity's title bar.
   */
  override fun getTitleText(): String {
    return "通知与声音"
  }
}
