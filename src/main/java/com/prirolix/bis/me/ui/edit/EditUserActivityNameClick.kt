/*
 * On click, routes to MeNameChangeActivity and passes the current user name under the key "name".
 */
package com.prirolix.bis.me.ui.edit

import com.prirolix.lib.base.extension.router

class EditUserActivityNameClick(private val userName: String):()->Unit{
    override fun invoke() {
        router()
            .build("/me/MeNameChangeActivity")
            .withString("name", userName)
            .navigation()
    }
}
