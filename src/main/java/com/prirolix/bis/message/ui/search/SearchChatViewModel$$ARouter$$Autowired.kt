/*
 * Fills a SearchChatViewModel's chatService with the ChatService that ARouter's navigation
 * returns; inject first fetches a SerializationService into its own field.
 */
package com.prirolix.bis.message.ui.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.prirolix.api.chat.ChatService

// ARouter resolves this injector by the name "<target class>$$ARouter$$Autowired"
class `SearchChatViewModel$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // Any other target type fails here with ClassCastException.
        val substitute = target as SearchChatViewModel
        substitute.chatService = ARouter.getInstance().navigation(ChatService::class.java)
    }
}
