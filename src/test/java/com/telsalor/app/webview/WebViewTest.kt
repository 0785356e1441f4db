/*
 * Helpers and tests for the app's web view screens under Robolectric, where CommonWebView runs on
 * the system WebView and its shadow records loads, evaluated scripts and JavaScript interfaces.
 * showLoadedPage plays the engine's part for the last requested URL, pageCall calls the registered
 * _dsbridge object as the page's script would, and scriptsRun collects the scripts the app
 * evaluates while the main looper drains. The tests cover the title bar and back button, the
 * bridge's session getters, signing and encryption, the share dialog, and logout. They also cover
 * login and real-name requests that are answered with update scripts and the page's callback only
 * after the page resumes.
 */
package com.telsalor.app.webview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.core.Md5Signer
import com.telsalor.app.idleUntil
import com.telsalor.app.launchApp
import com.telsalor.app.library.webview.CommonWebView
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.signIn
import com.telsalor.app.util.EncryptHelper
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.SpannableUtil
import com.telsalor.app.widget.TitleBar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Base64

/** The system web view the X5 view falls back to (no X5 core here): Robolectric records its loads and scripts. */
internal val CommonWebView.system: android.webkit.WebView get() = view as android.webkit.WebView

/** What the engine does with the page last asked for: fetches it from the stand-in and reports its title. */
internal fun CommonWebView.showLoadedPage(): String {
    // Under Robolectric the WebView fetches nothing, so the URL the activity asked for is read
    // back from the shadow and fetched with OkHttp.
    val url = shadowOf(system).lastLoadedUrl
    val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
    system.webViewClient.onPageStarted(system, url, null)
    // Callbacks arrive in the order of a real load: started, title, then finished. The title is
    // the first <title> element's text, and a page without one throws here.
    system.webChromeClient!!.onReceivedTitle(system, Regex("<title>(.*)</title>").find(html)!!.groupValues[1])
    system.webViewClient.onPageFinished(system, url)
    // The URL is returned so callers can check that the activity loaded the URL its intent named.
    return url
}

/** window._dsbridge.call(name, {data, _dscbstub}) as the page's dsbridge script makes it; the answer as JSON. */
internal fun CommonWebView.pageCall(name: String, data: Any? = null, callback: String? = null): JSONObject {
    // This is the object the app registered under _dsbridge. Its call(String, String) method is
    // found by reflection and made accessible so it can be invoked from outside its class.
    val bridge = shadowOf(system).getJavascriptInterface("_dsbridge")
    val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
    // Null data is sent as JSON null rather than left out, so the argument always has a data key;
    // pageCall("getSign", "order=1") sends {"data":"order=1"}.
    val arg = JSONObject().put("data", data ?: JSONObject.NULL)
    // _dscbstub names the page's callback. With "dscb0", the app later answers by evaluating a
    // script that begins try{dscb0(, which the login test checks.
    if (callback != null) arg.put("_dscbstub", callback)
    // The bridge answers with a JSON string; the tests read its code and data fields.
    return JSONObject(call.invoke(bridge, name, arg.toString()) as String)
}

/** Runs the main looper task by task and returns each script the app ran in the page meanwhile. */
internal fun CommonWebView.scriptsRun(): List<String> {
    // The shadow keeps only the last evaluated script, so tasks run one at a time and a script is
    // recorded whenever that value changes. Two equal scripts in a row, or two evaluated in one
    // task, are recorded once.
    val looper = shadowOf(Looper.getMainLooper())
    val scripts = mutableListOf<String>()
    while (!looper.isIdle) {
        val before = shadowOf(system).lastEvaluatedJavascript
        looper.runOneTask()
        shadowOf(system).lastEvaluatedJavascript?.takeIf { it != before }?.let { scripts += it }
    }
    return scripts
}

/**
 * setup() takes the activity through create, start and resume, with the URL under webview_url, the
 * same extra the router test reads from started H5 intents.
 */
internal fun webPage(url: String): ActivityController<TllWebViewActivity> {
    val app = RuntimeEnvironment.getApplication()
    return Robolectric.buildActivity(TllWebViewActivity::class.java,
        Intent(app, TllWebViewActivity::class.java).putExtra("webview_url", url)).setup()
}

internal val TllWebViewActivity.web: CommonWebView get() = findViewById(R.id.webView)

@RunWith(RobolectricTestRunner::class)
class WebViewTest : AppTest() {

    // This consumes the next intent started from `from`, checks that it targets cls, and launches
    // cls with that same intent so its extras arrive.
    private fun <T : android.app.Activity> follow(from: android.app.Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    @Test
    fun webViewShowsThePageWithItsTitleAndBackCloses() {
        val url = TestServer.server.baseUrl() + "share/"
        val page = webPage(url).get()
        assertEquals(url, page.web.showLoadedPage())
        val title = page.findViewById<TitleBar>(R.id.titleView)
        // "Telsalor" is the served page's title, delivered through onReceivedTitle by
        // showLoadedPage.
        assertEquals("Telsalor", title.title.toString())
        title.findViewById<View>(R.id.title_bar_title_left_iv).performClick()
        assertTrue(page.isFinishing)

        // The agreement pages, from the settings screen's rows.
        signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.menu_privacy_policy).performClick()
        val agreement = follow(settings, NativeWebViewActivity::class.java).get()
        val web = agreement.findViewById<CommonWebView>(R.id.webView)
        // The privacy row opens NativeWebViewActivity on a fixed URL. Nothing is fetched here, so
        // the title is handed to the chrome client directly.
        assertEquals(SpannableUtil.PRIVACY_POLICY_URL, shadowOf(web.system).lastLoadedUrl)
        web.system.webChromeClient!!.onReceivedTitle(web.system, "隐私政策")
        val bar = agreement.findViewById<TitleBar>(R.id.titleView)
        assertEquals("隐私政策", bar.title.toString())
        bar.findViewById<View>(R.id.title_bar_title_left_iv).performClick()
        assertTrue(agreement.isFinishing)
    }

    @Test
    fun pageReadsTheSessionThroughTheBridge() {
        signIn("13800000001")
        val page = webPage(TestServer.server.baseUrl() + "share/").get()
        val web = page.web
        web.showLoadedPage()
        // hasNativeMethod checks both name and type: requestGoLogin is registered as asynchronous,
        // while getToken is not found under "asyn" even though a plain call answers it below.
        assertEquals(true, web.pageCall("_dsb.hasNativeMethod", JSONObject().put("name", "requestGoLogin").put("type", "asyn")).get("data"))
        assertEquals(false, web.pageCall("_dsb.hasNativeMethod", JSONObject().put("name", "getToken").put("type", "asyn")).get("data"))
        // An unregistered method name answers with code -1.
        assertEquals(-1, web.pageCall("noSuchMethod").getInt("code"))

        val storage = MmkvStorage.getInstance()
        // The token the bridge reports is the one signIn stored under KEY_TOKEN.
        assertEquals(storage.getString("KEY_TOKEN"), web.pageCall("getToken").get("data"))
        assertEquals("13800000001", web.pageCall("getCellPhone").get("data"))
        // isReal answers with a string. This account gives "1", while 13800000002 in the real-name
        // test starts at "0".
        assertEquals("1", web.pageCall("isReal").get("data"))
        assertEquals("TS1001", web.pageCall("getInviteCode").get("data"))
        val versionCode = page.packageManager.getPackageInfo(page.packageName, 0).longVersionCode
        assertEquals(versionCode, web.pageCall("getAppVersionCode").getLong("data"))

        val sign = Base64.getEncoder().encodeToString(Md5Signer.sign("order=1").toByteArray())
        // The bridge's signature is the Base64 of Md5Signer's output with its last two characters
        // dropped. Blank input gives "".
        assertEquals(sign.dropLast(2), web.pageCall("getSign", "order=1").get("data"))
        assertEquals("", web.pageCall("getSign", " ").get("data"))
        assertEquals(EncryptHelper.encrypt("order=1"), web.pageCall("getEncrypt", "order=1").get("data"))
        // Data that is not a string, such as the number 5, makes getEncrypt answer "".
        assertEquals("", web.pageCall("getEncrypt", 5).get("data"))

        // closePage finishes the hosting activity.
        web.pageCall("closePage")
        assertTrue(page.isFinishing)
    }

    @Test
    fun goLoginFromThePageIsAnsweredWhenTheUserComesBack() {
        launchApp()
        val controller = webPage(TestServer.server.baseUrl() + "share/")
        val page = controller.get()
        page.web.showLoadedPage()
        // The page first reports that it is ready, as dsbridge's script does on load. Draining the
        // looper next keeps earlier scripts out of the list that is checked after the user
        // returns.
        page.web.pageCall("_dsb.dsinit")
        page.web.scriptsRun()
        // This call is asynchronous with callback dscb0, so its answer waits until the user comes
        // back and nothing is asserted yet.
        page.web.pageCall("requestGoLogin", JSONObject(), "dscb0")
        idleUntil { true }
        // The page is paused and stopped as it would be behind the login screen. The later restart
        // and resume are what trigger the answer.
        controller.pause().stop()
        val login = follow(page, LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.tvMobilePhone).setText("13800000003")
        login.findViewById<View>(R.id.sendVerificationCode).performClick()
        // The test server exposes the last code sent to a phone at test/smsCode, so the test waits
        // until a six-character code exists.
        idleUntil { TestServer.call("test/smsCode?phone=13800000003").optString("data").length == 6 }
        login.findViewById<EditText>(R.id.tvVerificationCode).setText(TestServer.call("test/smsCode?phone=13800000003").getString("data"))
        login.findViewById<View>(R.id.llAgreement).performClick()
        login.findViewById<View>(R.id.tvLoginSub).performClick()
        idleUntil { login.isFinishing }

        controller.restart().resume()
        val scripts = page.web.scriptsRun()
        val token = MmkvStorage.getInstance().getString("KEY_TOKEN")
        // After resume the page receives updateToken carrying the new token, then updateReal, and
        // the dscb0 callback is the last script.
        assertTrue(scripts.toString(), scripts.any { "\"method\":\"updateToken\"" in it && token in it })
        assertTrue(scripts.toString(), scripts.any { "\"method\":\"updateReal\"" in it })
        assertTrue(scripts.toString(), scripts.last().startsWith("try{dscb0("))
        // The pending answer is cleared once it has been delivered.
        assertEquals(null, page.webResponse)
    }

    @Test
    fun realNameAuthFromThePageIsAnsweredWhenTheUserComesBack() {
        signIn("13800000002")
        launchApp()
        val controller = webPage(TestServer.server.baseUrl() + "share/")
        val page = controller.get()
        page.web.showLoadedPage()
        page.web.pageCall("_dsb.dsinit")
        assertEquals("0", page.web.pageCall("isReal").get("data"))
        page.web.scriptsRun()
        page.web.pageCall("requestRealNameAuth", JSONObject(), "dscb1")
        idleUntil { true }
        controller.pause().stop()
        val auth = follow(page, RealNameAuthActivity::class.java).get()
        auth.findViewById<EditText>(R.id.nickname).setText("李四")
        auth.findViewById<EditText>(R.id.id_card_input).setText("110105199001011234")
        auth.findViewById<View>(R.id.submit_btn).performClick()
        idleUntil { auth.isFinishing }

        controller.restart().resume()
        val scripts = page.web.scriptsRun()
        // updateReal's arguments are written as escaped JSON inside the script, so ["1"] appears
        // as [\"1\"].
        assertTrue(scripts.toString(), scripts.any { "\"method\":\"updateReal\"" in it && "[\\\"1\\\"]" in it })
        assertTrue(scripts.toString(), scripts.last().startsWith("try{dscb1("))
        assertEquals("1", page.web.pageCall("isReal").get("data"))
    }

    @Test
    fun pageOpensTheShareDialogAndLogsOut() {
        signIn()
        val page = webPage(TestServer.server.baseUrl() + "share/").get()
        page.web.showLoadedPage()
        // requestShareFromH5 shows the same DialogShareFragment that the router's entranceShareH5
        // link shows.
        page.web.pageCall("requestShareFromH5", JSONObject().put("title", "星河").put("content", "限量").put("shareType", 1))
        idleUntil { page.supportFragmentManager.findFragmentByTag("DialogShareFragment") != null }

        page.web.pageCall("requestLogout")
        // Logout finishes the page and opens the login screen. It also empties KEY_TOKEN to "" and
        // leaves the auth state invalid.
        idleUntil { page.isFinishing }
        assertNotNull(follow(page, LoginActivity::class.java))
        assertEquals("", MmkvStorage.getInstance().getString("KEY_TOKEN"))
        assertFalse(app.login.AuthStateHolder.getInstance().value!!.isValid())
    }
}
