/*
 * The application class. initLib registers the feature modules' services and list rows.
 * checkBaseUrl tests the configured server and, if it does not answer, swaps AppConfig.BASE_URL
 * for the first working address from the server's list.
 */
package com.prirolix.bis.home

import com.prirolix.api.config.AppConfig
import com.prirolix.api.home.ComposeServiceManager
import com.prirolix.bis.contacts.compose.FriendRequestService
import com.prirolix.bis.contacts.compose.FriendService
import com.prirolix.bis.contacts.compose.TitleCompose
import com.prirolix.bis.home.repo.HomeRepo
import com.prirolix.bis.chat.service.ImChatService
import com.prirolix.bis.contacts.service.ServiceContacts
import com.prirolix.bis.me.service.ServiceMe
import com.prirolix.bis.message.service.ServiceConversation
import com.prirolix.lib.base.BaseApp
import com.prirolix.lib.base.service.ServiceKTInitializer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The application. */
class App : BaseApp() {
    /**
     * MainScope is not tied to any lifecycle; its jobs run on the main dispatcher for as long as
     * the process lives.
     */
    private val scope = MainScope()

    /** Registers the modules' services, which start with the IM login, and the list rows they draw. */
    override fun initLib() {
        // The four services are registered together in one call.
        ServiceKTInitializer.register(ServiceContacts(), ServiceConversation(), ServiceMe(), ImChatService())
        // The contacts title, friend and friend-request rows are registered for drawing by
        // ComposeServiceManager.
        ComposeServiceManager.register(TitleCompose(), FriendService(), FriendRequestService())
    }

    /** When the server does not answer, switches to the first address of the base-URL config that does. */
    override fun checkBaseUrl() {
        // The check runs in the background; checkBaseUrl returns before any address has been
        // tested.
        scope.launch {
            // If the current address answers, nothing changes and the list is not fetched.
            if (HomeRepo.checkBaseUrl(AppConfig.BASE_URL)) return@launch
            // A failed fetch of the list becomes null, so BASE_URL stays as it was. Otherwise the
            // urls are tried in order and the first that passes is kept. Example: with urls a, b,
            // c where only b answers, BASE_URL becomes b and c is never tried; if none answers,
            // BASE_URL is unchanged.
            runCatching { HomeRepo.getBaseUrl() }.getOrNull()?.urls
                ?.firstOrNull { HomeRepo.checkBaseUrl(it) }?.let { AppConfig.BASE_URL = it }
        }
    }
}
