/*
 * Singleton click handler that opens the router at each tapped MenuModel's route.
 */
package com.prirolix.bis.home.ui.home

import com.prirolix.bis.home.model.MenuModel
import com.prirolix.lib.base.extension.router

internal object MenuModelClick : (MenuModel) -> Unit {
    override fun invoke(it: MenuModel) {
        router()
            .build(it.route)
            .navigation()
    }
}
