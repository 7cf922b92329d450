package com.prirolix.api.chat

import androidx.compose.ui.text.AnnotatedString
import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.imsdk.v2.V2TIMMessage

/** The chat module's entry points for other modules. */
interface ChatService : IProvider {
    /** What a message says, as lists show it; null for none. */
    fun getMessageDisplayString(message: V2TIMMessage?): AnnotatedString?
}
