/*
 * Lets modules register how list entries are drawn. Services are looked up by a type string, and a
 * UIStrategy can draw every entry instead.
 */
package com.prirolix.api.home

import androidx.compose.runtime.Composable
import com.prirolix.api.contacts.IndexBean

/** Draws the list entries of one bean class, the one [getType] names. */
interface IComposableService<T> {
    val content: @Composable (T) -> Unit

    fun getType(): String

    @Composable
    fun ComposeItem(item: T) = content(item)
}

/** Draws any entry of a list; given to a list, it takes the place of the registered services. */
interface UIStrategy {
    @Composable
    fun Render(bean: IndexBean)
}

/** The services that draw list entries, by bean class name. */
object ComposeServiceManager {
    private val services = HashMap<String, IComposableService<*>>()

    /**
     * A later service with the same type replaces the earlier one.
     */
    fun register(vararg all: IComposableService<*>) = all.forEach { services[it.getType()] = it }

    /**
     * Returns null when nothing is registered under type. The cast is unchecked, so the service is
     * handed IndexBean items whatever its T.
     */
    @Suppress("UNCHECKED_CAST")
    fun getComposable(type: String): IComposableService<IndexBean>? = services[type] as IComposableService<IndexBean>?
}
