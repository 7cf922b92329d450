/*
 * Backs a chat search screen. Each key from onSearchKeyChange enters a state flow, and a pipeline
 * started in init debounces it and runs SearchRepo.searchChat for the stored conversationId. The
 * pipeline then replaces the observable result list on the main thread. init first has the router
 * inject chatService, which getDisplayMessage uses to render message text.
 */
package com.prirolix.bis.message.ui.search

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.text.AnnotatedString
import com.tencent.imsdk.v2.V2TIMMessage
import com.prirolix.api.chat.ChatService
import com.prirolix.bis.common.utils.startChatActivity
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.message.repo.SearchRepo
import com.prirolix.bis.message.repo.model.SearchChatInfo
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class SearchChatViewModel(app: Application): BaseBisViewModel(app) {

    /**
     * Being a StateFlow, it drops a key equal to the current one, so repeating a key does not
     * search again.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: SharedFlow<String> = _searchQuery.asSharedFlow()

    private val _result = mutableStateListOf<Any>()
    val result: List<Any> = _result

    var conversationId = ""

    init {
        router().inject(this)

        getIOScope().launch {
            // Keys "a", "ab", "abc" typed within 400 ms of each other yield one search, for "abc".
            searchQuery
                .debounce(400)
                .transformLatest {
                    // An empty key clears the results without calling the repository;
                    // transformLatest cancels a search still running when a newer key arrives.
                    emitAll(when(it) {
                        else -> if(it.isNotEmpty()){
                            // A failed search shows nothing and leaves later keys searching.
                            flowOf(runCatching { SearchRepo.searchChat(it, conversationId) }
                                .onFailure { e -> Log.e("SearchChatViewModel", "$e") }.getOrDefault(listOf()))
                        } else {
                            flowOf( listOf() )
                        }
                    })
                }
                .catch {
                    Log.e("SearchChatViewModel","$it")
                }
                .collectLatest {
                    // Compose reads the list here, on the main thread.
                    withContext(Dispatchers.Main) {
                        _result.clear()
                        _result.addAll(it)
                    }
                }
        }
    }
    fun onSearchKeyChange(id: String, key: String) {
        // The search reads conversationId only when it runs, so the latest id applies to pending
        // keys.
        conversationId = id
        getVMScope().launch {
            _searchQuery.emit(key)
        }
    }

    fun toChatPage(item: SearchChatInfo) {
        startChatActivity(item.toJumpChatBean())
    }



    /**
     * 获取消息显示字符串
     * @see ChatService
     */
    @JvmField
    var chatService: ChatService? = null
    /**
     * Returns an empty AnnotatedString when chatService is absent or yields null.
     */
    fun getDisplayMessage(lastMessage: V2TIMMessage?): AnnotatedString {
        val chatService = chatService
        return chatService?.getMessageDisplayString(lastMessage)
            ?: AnnotatedString("")
    }


}
