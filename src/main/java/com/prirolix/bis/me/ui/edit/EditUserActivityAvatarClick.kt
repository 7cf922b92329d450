/*
 * Function object that asks the activity's view model to show the avatar dialog.
 */
package com.prirolix.bis.me.ui.edit

class EditUserActivityAvatarClick(private val activity: EditUserActivity):()->Unit {
    override fun invoke() {
        activity.viewmodel.showAvatarDialog()
    }
}
