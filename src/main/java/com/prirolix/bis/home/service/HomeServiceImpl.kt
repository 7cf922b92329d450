/*
 * The home module's HomeService implementation, which lets other code open the boot screen and
 * recognise the home screen without referring to these activity classes.
 */
package com.prirolix.bis.home.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.prirolix.api.home.HomeService
import com.prirolix.bis.home.ui.boot.BootActivity
import com.prirolix.bis.home.ui.home.HomeActivity

class HomeServiceImpl : HomeService {
    /**
     * Nothing to set up.
     */
    override fun init(context: Context?) {
    }

    override fun startBootActivity(context: Context, bundle: Bundle) {
        val intent = Intent(context, BootActivity::class.java)
        // Lets the caller pass a context that is not an Activity, which cannot start an activity
        // outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun isHomeActivity(activity: Activity): Boolean {
        return activity is HomeActivity
    }
}
