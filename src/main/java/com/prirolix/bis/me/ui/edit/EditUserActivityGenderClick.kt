/*
 * Function object that asks the activity's view model to show the gender dialog.
 */
package com.prirolix.bis.me.ui.edit

class EditUserActivityGenderClick(private val activity: EditUserActivity):()->Unit {
    override fun invoke() {
        activity.viewmodel.showGenderDialog()
    }
}
