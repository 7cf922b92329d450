/*
 * Supplies the renderer for ContactsTopBean items, drawing each with ContactsTopCompose and
 * matching it by the bean's fully qualified class name.
 */
package com.prirolix.bis.contacts.compose

import androidx.compose.runtime.Composable
import com.prirolix.api.home.IComposableService
import com.prirolix.bis.contacts.model.ContactsTopBean

class TitleCompose  : IComposableService<ContactsTopBean> {
    override val content: @Composable (ContactsTopBean) -> Unit = { ContactsTopCompose(it) }

    override fun getType(): String {
        return ContactsTopBean::class.java.name
    }
}
