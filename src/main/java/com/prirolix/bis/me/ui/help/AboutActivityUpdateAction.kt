/*
 * Function object that forwards each call to the activity view model's update().
 */
package com.prirolix.bis.me.ui.help

class AboutActivityUpdateAction(
    private val activity: AboutActivity
)  : () -> Unit{
    override fun invoke() {
        activity.viewModel.update()
    }
}
