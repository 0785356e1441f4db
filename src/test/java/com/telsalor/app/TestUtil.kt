package com.telsalor.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsalor.app.my.bean.UserInfoBean
import com.telsalor.app.util.GsonUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.saveUserInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import activitystack.ActivityStack
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Base64
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/**
 * The API server's stand-in, a fresh one (seed data) for each test class; the app's base URL setting points at it.
 * Tests switch its /test/ paths on; a plain start ([testPaths] false, as RunApp's) leaves them off.
 */
object TestServer {
    lateinit var server: ApiServer

    fun restart(testPaths: Boolean = true) {
        // Stops the previous class's server before starting a new one with fresh seed data.
        if (::server.isInitialized) server.stop()
        server = ApiServer.start(0, testPaths)
        // Set before Robolectric creates MyApplication for the class, so the app reads this URL.
        System.setProperty("api.base.url", server.baseUrl())
    }

    /** A call to the server outside the app (a test's own step, such as reading an SMS code). */
    fun call(path: String, json: String = ""): JSONObject {
        val request = Request.Builder().url(server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // Closes the response; the body must be JSON or this throws.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }
}

/** Tests of the app: the server runs before Robolectric creates MyApplication. */
abstract class AppTest {
    /**
     * Robolectric keeps AnimationUtils' per-thread "time never rewinds" stamp from the last test, whose clock may have run far
     * on; frames would read that old time and end a pager's smooth scroll at once. A read outside a frame sets it to now.
     */
    @Before
    fun resetAnimationClock() {
        AnimationUtils.currentAnimationTimeMillis()
    }

    /** Ends the screens a test left open, so late server answers don't reach them in the next test. */
    @After
    fun closeScreens() {
        // A controller may already be destroyed, or its activity finished. A failure is ignored so
        // the rest still end.
        launchedApps.forEach { runCatching { it.pause().stop().destroy() } }
        launchedApps.clear()
        // Also ends screens that did not come from launchApp, such as those built by follow.
        ActivityStack.getInstance().finishAllActivity()
        // Runs the finish and destroy work the calls above posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.restart()
        }
    }
}

/** Signs [phone] in on the server and keeps the session as the app's login does (DataObserver kind 10). */
fun signIn(phone: String = "13800000001") {
    // sendCode and login take the phone in Base64: "13800000001" becomes "MTM4MDAwMDAwMDE=".
    // test/smsCode takes it plain.
    val encoded = Base64.getEncoder().encodeToString(phone.toByteArray())
    TestServer.call("api/auth/sendCode", """{"phone":"$encoded"}""")
    val code = TestServer.call("test/smsCode?phone=$phone").getString("data")
    val login = TestServer.call("api/auth/login", """{"phone":"$encoded","code":"$code","appid":"1001"}""").getJSONObject("data")
    val storage = MmkvStorage.getInstance()
    val user = login.getJSONObject("user")
    // Uses get().toString() so a numeric or a string id is stored the same way.
    storage.putString("KEY_USERID", user.get("id").toString())
    storage.putString("KEY_TOKEN", login.getString("token"))
    storage.putString("KEY_TOKEN_TYPE", login.getString("token_type"))
    storage.putString("KEY_PHONE", phone)
    saveUserInfo(GsonUtils.fromJson(user.toString(), UserInfoBean::class.java))
}

/** Runs the main looper (Robolectric PAUSED mode) until [done] or the timeout; requests run on other threads. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles before each check, so work posted by a just-finished request counts.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Checked after done(), so a condition met on the last pass still succeeds; otherwise this
        // throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        // Lets request threads deliver their answers.
        Thread.sleep(10)
    }
}

/**
 * Shared by all tests of the run; closeScreens empties it after each one.
 */
private val launchedApps = mutableListOf<ActivityController<out Activity>>()

/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, run to RESUMED. */
fun launchApp(): Activity = launchAppController().get()

/** [launchApp]'s controller, so a test can pause and resume the screen; it is ended after the test. */
fun launchAppController(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    // Fails here when the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<out Activity>
    // The controller is recorded before setup(), so a screen whose setup throws is still ended
    // after the test.
    return Robolectric.buildActivity(cls, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).also { launchedApps.add(it) }.setup()
}

/** Moves the main looper's clock on (the count-downs and flippers post delayed work). */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The intent [from] has just started. */
fun started(from: Activity): Intent {
    // A start often follows a server answer, so this waits for it instead of reading once.
    idleUntil { shadowOf(from).peekNextStartedActivity() != null }
    // This consumes the start; a second call waits for the next one.
    return shadowOf(from).nextStartedActivity
}

/** Runs the screen [from] has started (or is about to start) to RESUMED. */
fun follow(from: Activity): Activity {
    val intent = started(from)
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
}

/**
 * Throws when the row has no holder, for example off-screen; scroll to it first.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The first visible view under [v] that matches [p]. */
fun find(v: View, p: (View) -> Boolean): View? {
    // Hidden subtrees are skipped entirely. The search is depth-first, parent before children.
    if (v.visibility != View.VISIBLE) return null
    if (p(v)) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), p)?.let { return it }
    return null
}

/**
 * Matches the whole text exactly.
 */
fun findText(root: View, text: String): TextView? = find(root) { it is TextView && it.text.toString() == text } as TextView?
