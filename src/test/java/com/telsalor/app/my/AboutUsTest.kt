/*
 * Goes from the Mine tab through settings to the about screen and checks its version line, its
 * update state, its market link and the url entry behind taps on the photo. The update state comes
 * from the JSON kept under KEY_UPDATE. The test overwrites that value and opens a fresh about
 * screen for the newer-version case and for the case without a version code. settings stays alive
 * throughout, so each about screen is opened from it.
 */
package com.telsalor.app.my

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.idleUntil
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getUpdateInfo
import com.telsalor.app.webview.TllWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutUsTest : AppTest() {
    @Test
    fun aboutUsShowsVersionAndUpdateStateOpensTheMarketAndTheTypedUrl() {
        signIn("13800000001")
        val (home, mine) = openMineTab()
        idleUntil { getUpdateInfo() != null } // the home screen keeps the server's update answer (versioncode 1)
        val settings = tapInto(home, mine.requireView().findViewById(R.id.settingTv))
        val about = tapInto(settings, settings.findViewById(R.id.menu_about_us)) as FragmentActivity
        // the product's name, as the calendar account of CalendarReminderUtils keeps it, then the version name
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        assertEquals(CalendarReminderUtils.Calendars.CALENDARS_DISPLAY_NAME + version, about.findViewById<TextView>(R.id.tvVersionName).text.toString())
        assertEquals("已是最新版本", about.findViewById<TextView>(R.id.tvName).text.toString())
        // With no newer version, tapping the row shows no update dialog. settle lets any pending
        // fragment transaction run before the absence is checked.
        about.findViewById<View>(R.id.clName).performClick()
        settle()
        assertNull(about.supportFragmentManager.findFragmentByTag("DialogImportantTipsFragment"))

        about.findViewById<View>(R.id.mark_layout).performClick()
        // started consumes the intent, so the next started() call sees only what came after.
        assertEquals("market://details?id=" + about.packageName, started(about).dataString)

        // The clock is moved on two seconds before the photo taps. After that, two taps open
        // nothing and the third opens the url dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val photo = about.findViewById<View>(R.id.ivPhoto)
        repeat(2) { photo.performClick() }
        settle()
        assertNull(about.supportFragmentManager.findFragmentByTag("SetWebViewFragment"))
        photo.performClick()
        val urlDialog = dialog(about, "SetWebViewFragment")
        urlDialog.findViewById<View>(R.id.url_ed_submit).performClick()
        // Submitting the empty field only shows a toast. The dialog stays, so the same urlDialog
        // is used for the second submit.
        assertEquals("请输入url", ShadowToast.getTextOfLatestToast())
        urlDialog.findViewById<EditText>(R.id.url_ed).setText("https://example.com/typed")
        urlDialog.findViewById<View>(R.id.url_ed_submit).performClick()
        val page = started(about)
        assertEquals(TllWebViewActivity::class.java.name, page.component!!.className)
        // The typed text goes to TllWebViewActivity unchanged as the webview_url extra.
        assertEquals("https://example.com/typed", page.getStringExtra("webview_url"))

        // A newer version as the server's update answer would bring it: the state and the update dialog.
        MmkvStorage.getInstance().putString("KEY_UPDATE",
            """{"content":"新功能","downloadurl":"/d.apk","enforce":0,"version":"1.1.0","versioncode":"2"}""")
        // A new screen is opened because the update state is read when the screen starts, not when
        // the stored value changes.
        val newer = tapInto(settings, settings.findViewById(R.id.menu_about_us))
        // Version code 2 is above the installed one, so the row names the server's version and
        // tapping it opens the update dialog.
        assertEquals("请更新新版本：1.1.0", newer.findViewById<TextView>(R.id.tvName).text.toString())
        newer.findViewById<View>(R.id.clName).performClick()
        dialog(newer, "DialogImportantTipsFragment")

        // Update info kept without its version code: no newer version is offered.
        MmkvStorage.getInstance().putString("KEY_UPDATE",
            """{"content":"新功能","downloadurl":"/d.apk","enforce":0,"version":"1.1.0"}""")
        val noCode = tapInto(settings, settings.findViewById(R.id.menu_about_us)) as FragmentActivity
        // Without versioncode, the same JSON counts as no update: same label and no dialog as in
        // the first case.
        assertEquals("已是最新版本", noCode.findViewById<TextView>(R.id.tvName).text.toString())
        noCode.findViewById<View>(R.id.clName).performClick()
        settle()
        assertNull(noCode.supportFragmentManager.findFragmentByTag("DialogImportantTipsFragment"))
    }
}
