/*
 * On click, routes to the bio screen and passes the current bio under the key "name".
 */
package com.prirolix.bis.me.ui.edit

import com.prirolix.lib.base.extension.router

class EditUserActivityBioClick(private val bio: String):()->Unit {
    override fun invoke() {
        router().build("/me/BioActivity").withString("name",bio).navigation()
    }
}
