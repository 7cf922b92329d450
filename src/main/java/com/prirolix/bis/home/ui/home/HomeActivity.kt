/*
 * Hosts the home screen. It builds the Compose tree from HomeViewModel's login and IM-connection
 * state plus a shared contacts view model. It then runs app setup, asks for notification
 * permission when it is missing, and passes the launching intent to PushManager. initData starts
 * five sibling coroutines that collect counts and refresh conversations.
 */
package com.prirolix.bis.home.ui.home

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.hjq.permissions.XXPermissions
import com.prirolix.bis.common.base.BaseBisActivity
import com.prirolix.bis.contacts.ui.list.ContactsViewModel
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import com.prirolix.lib.im.push.PushManager
import kotlinx.coroutines.launch

class HomeActivity : BaseBisActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {

            val navController = rememberNavController()
            val isConnectIM = viewModel.isImConnect
            // remember keeps the first imLogined holder for the life of this composition, so
            // children keep reading one state object.
            val imLogined = remember { viewModel.imLogined }

            // The "contact" key gives back the same ContactsViewModel from the activity's store on
            // every recomposition.
            val contactViewModel: ContactsViewModel = viewModel(key = "contact")

            WiseWorldsTheme {
                HomeActivityContent(this, navController, imLogined, isConnectIM, contactViewModel)
            }
        }

        initApp()

        handleIntent()
    }

    private val viewModel by viewModels<HomeViewModel>()

    private fun initApp() {
        viewModel.initApp()
        // request(null) gives no result callback, so a denial is not handled here.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            XXPermissions.with(this)
                .permission("android.permission.POST_NOTIFICATIONS")
                .request(null)
        }
    }


    /**
     * 请求数据
     */
    override fun initData() {
        // Each launch is its own child coroutine, so a collector that never ends does not hold up
        // the others; lifecycleScope cancels all of them when the activity is destroyed.
        lifecycleScope.launch {
            launch { collectFriendRequestCount() }
            launch { collectGroupNoticeCount() }
            launch { collectUnreadCount() }
            launch { refreshConversations() }
            launch { requestFriendRequestCount() }
        }
    }


    private fun handleIntent() {
        val intent = intent
        PushManager.handleIntent(intent)
    }
}
