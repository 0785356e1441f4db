/*
 * Tracks the process's activities by registering as lifecycle callbacks, so other code can reach
 * the newest one or close them all. Only the created and destroyed events change anything: they
 * keep two parallel lists, the activity objects and their canonical class names. The other
 * callbacks do nothing.
 */
package activitystack

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The open activities, oldest first, kept by the application's lifecycle callbacks. */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {
    val activities: MutableList<Activity> = mutableListOf()
    val names: MutableList<String> = mutableListOf()

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance() = instance
    }

    fun currentActivity(): Activity? = activities.lastOrNull()

    val topActivity: Activity? get() = currentActivity()

    fun finishAllActivity() {
        // Iterating over a copy lets the list itself change without disturbing the loop; both
        // lists are cleared at once afterwards.
        activities.toList().forEach { it.finish() }
        activities.clear()
        names.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        // Classes without a canonical name, such as anonymous or local ones, add no name, so names
        // can be shorter than activities.
        activity.javaClass.canonicalName?.let { names.add(it) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        names.remove(activity.javaClass.canonicalName)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
