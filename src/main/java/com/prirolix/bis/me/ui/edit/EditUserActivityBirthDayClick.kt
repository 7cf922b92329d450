/*
 * Function object that asks the activity's view model to show the birth-date dialog.
 */
package com.prirolix.bis.me.ui.edit

class EditUserActivityBirthDayClick(private val activity: EditUserActivity):()->Unit {
    override fun invoke() {
        activity.viewmodel.showBirthDayDialog()
    }
}
