package com.telsalor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/** The API server's stand-in, started once for all tests; the app's base URL setting points at it. */
object TestServer {
    val server: ApiServer by lazy { ApiServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) } }
}

/** Tests of the app: the server runs before Robolectric creates MyApplication. */
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.server
        }
    }
}

/** Runs the main looper (Robolectric PAUSED mode) until [done] or the timeout; requests run on other threads. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, run to RESUMED. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<out Activity>
    return Robolectric.buildActivity(cls, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
}

/** The first visible view under [v] that matches [p]. */
fun find(v: View, p: (View) -> Boolean): View? {
    if (v.visibility != View.VISIBLE) return null
    if (p(v)) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), p)?.let { return it }
    return null
}

fun findText(root: View, text: String): TextView? = find(root) { it is TextView && it.text.toString() == text } as TextView?
