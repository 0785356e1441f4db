/*
 * Closes every tracked activity except HomeActivity and then opens the login screen. The activity
 * list and name list come from the shared ActivityStack; a finished activity is removed from both
 * here, so the stack's records stay in step with what is finishing.
 */
package com.telsalor.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.login.ui.LoginActivity
import activitystack.ActivityStack

/**
 * Activity堆栈管理工具类
 */
object ActivityStackManager {

    /**
     * 关闭除HomeActivity外的所有Activity，跳转到登录页
     */
    fun logoutAndGoToLogin(context: Context) {
        val activityStack = ActivityStack.getInstance()
        val activities = activityStack.activities
        if (activities != null) {
            // Walks from the last index down, so removing the current entry never shifts the
            // entries still to be visited.
            var i = activities.size - 1
            while (i >= 0) {
                val activity = activities[i]
                // Only the exact HomeActivity class is kept; a subclass of it would be finished
                // too.
                if (activity != null && activity.javaClass != HomeActivity::class.java) {
                    if (activityStack.activities != null && activityStack.activities!!.isNotEmpty()) {
                        activityStack.activities?.remove(activity)
                        val canonicalName = activity.javaClass.canonicalName
                        // Anonymous and local classes have no canonical name, so there is no entry
                        // in names to remove for them.
                        if (!TextUtils.isEmpty(canonicalName)) {
                            activityStack.names?.remove(canonicalName)
                        }
                        activity.finish()
                    }
                }
                i--
            }
        }
        val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a non-Activity context such as the application needs NEW_TASK;
        // an Activity context starts it in its own task.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
