/*
 * Shows either the pinned messages of a chat or a group notice in a Compose view hosted through
 * view binding, using the chat view model of the host activity. For a non-group chat, initData
 * asks the view model for the pinned list of chatId, and the Compose content observes that list.
 * Expansion state and scroll position live in fragment fields, so the Compose content and the
 * collectors share them. Clicks go to onclickListener, and deletions go back to the view model.
 * chatId and isGroup are read when initView and initData run, so they must be assigned before
 * then.
 */
package com.prirolix.bis.tuichat.classicui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.prirolix.bis.chat.compose.ChatGroupNoticeContainer
import com.prirolix.bis.chat.compose.ChatTopMessageContainer
import com.prirolix.bis.chat.databinding.ChatTopMessageFragmentBinding
import com.prirolix.bis.chat.repo.response.TopMessage
import com.prirolix.bis.tuichat.classicui.viewmodel.TuiChatViewModel
import com.prirolix.bis.tuichat.classicui.viewmodel.TuiGroupChatViewModel
import com.prirolix.lib.base.ui.BaseFragment
import com.prirolix.lib.base.ui.theme.WiseWorldsTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TopMessageFragment : BaseFragment() {
    private var _binding: ChatTopMessageFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    var chatId: String? = null
    var isGroup = false
    var onclickListener: OnclickListener? = null

    /**
     * Resolved on first use and throws a ClassCastException if the host activity is not a
     * TUIBaseChatActivity.
     */
    private val viewModel: TuiChatViewModel by lazy {
         (requireActivity() as TUIBaseChatActivity).getChatViewmodel()
    }
    private val listState = LazyListState()
    private val expanded = mutableStateOf(false) // false为收缩状态，true为展开状态

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatTopMessageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun initView() {
        // isGroup is read once here, so only one of the two contents is ever set up.
        if(isGroup)initGroupNotice() else initTopMessage()
    }

    override fun initData() {
        if(!isGroup){
            chatId?.let {
                viewModel.getTopMessageList(it)
            }
            lifecycleScope.launch {
                // Runs in the fragment's lifecycleScope, so the collector lives with the fragment
                // rather than with its view.
                viewModel.topMessageList.collectLatest {
                    if (it.size <= 1) {// 置顶消息不超过一条时收起
                        expanded.value = false
                    }
                }
            }
        }
    }

    private fun initTopMessage(){
        binding.composeView.setContent {
            val topMessageList = viewModel.topMessageList.collectAsState()

            // Keyed on Unit, so it starts once per composition; each success event waits 200 ms
            // and then scrolls to index 0, and collectLatest drops a pending wait when a newer
            // event arrives.
            LaunchedEffect(Unit) {
                viewModel.addTopMessageSuccess.collectLatest {
                    delay(200)
                    listState.animateScrollToItem(0)
                }
            }
            WiseWorldsTheme {
                ChatTopMessageContainer(topMessageList.value,
                    listState,
                    expanded.value,
                    {expanded.value = it},
                    {
                        clickMessage(it)
                    },
                    {
                        clickDeleteMessage(it)
                    }
                )
            }
        }
    }

    private fun initGroupNotice(){
        // When the view model is not a group one, no content is set and nothing shows.
        if(viewModel !is TuiGroupChatViewModel)return
        val groupViewModel = viewModel as TuiGroupChatViewModel
        binding.composeView.setContent {
            val groupNotice by remember { groupViewModel.groupNotice }
            // A blank notice renders nothing at all.
            if(groupNotice.isNotBlank()){
                WiseWorldsTheme {
                    ChatGroupNoticeContainer(groupNotice){
                        groupViewModel.toGroupNoticeActivity()
                    }
                }
            }
        }
    }

    private fun clickMessage(it:TopMessage){
        onclickListener?.onClickTopMessage(it)
        // Clicking another user's pinned message also unpins it: when isSelf is false, the
        // listener runs and then deleteMessageTop is called.
        if(!it.isSelf){
            clickDeleteMessage(it)
        }
    }
    private fun clickDeleteMessage(it:TopMessage){
        // Without a chatId the delete is skipped without any notice.
        chatId?.let { id ->
            viewModel.deleteMessageTop(id, it)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TopMessageFragment {
            // The arguments bundle is empty; chatId, isGroup and the listener are plain
            // properties, so callers set them after newInstance.
            val args = Bundle()
            val fragment = TopMessageFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

    interface OnclickListener {
        fun onClickTopMessage(topMessage: TopMessage)
    }
}
