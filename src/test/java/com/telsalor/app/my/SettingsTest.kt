/*
 * Tests the settings screen from the Mine tab: what it shows, the pages and screens its rows open,
 * the contact dialog, and the two rows that end the session. openSettings signs in and opens the
 * screen through tapInto. answer taps a row and a button of the dialog it shows. signOutThrough
 * runs one of the session-ending rows, first cancelled and then confirmed, and checks the token,
 * user info, the login screen and the server's answer to the old token.
 */
package com.telsalor.app.my

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import androidx.lifecycle.LiveData
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.AboutUsActivity
import com.telsalor.app.my.ui.activity.BlockchainAddressActivity
import com.telsalor.app.my.ui.activity.ComplaintsAndSuggestionsActivity
import com.telsalor.app.my.ui.activity.PersonalInfoActivity
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.my.viewmodel.SettingViewModel
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getUserInfo
import com.telsalor.app.webview.NativeWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private fun openSettings(phone: String): SettingActivity {
        signIn(phone)
        val (home, mine) = openMineTab()
        return tapInto(home, mine.requireView().findViewById(R.id.settingTv)) as SettingActivity
    }

    /** Taps [row] and answers the dialog [tag] with [button]. */
    private fun answer(settings: SettingActivity, row: Int, tag: String, button: Int) {
        settings.findViewById<View>(row).performClick()
        // dialog waits for the fragment under tag to have its view before the button is clicked.
        dialog(settings, tag).findViewById<View>(button).performClick()
        settle()
    }

    /**
     * [row]'s dialog: cancelling keeps the session; confirming sends the request, and once [result] brings
     * its answer the session is gone (the moment is seen by an observer after the screen's own), login
     * opens and the old token no longer works.
     */
    private fun signOutThrough(phone: String, row: Int, tag: String, cancel: Int, ok: Int, result: SettingViewModel.() -> LiveData<*>) {
        val settings = openSettings(phone)
        val storage = MmkvStorage.getInstance()
        val token = storage.getString("KEY_TOKEN")
        answer(settings, row, tag, cancel)
        // Cancelling leaves the stored token as it was.
        assertEquals(token, storage.getString("KEY_TOKEN"))
        var tokenOnAnswer: String? = null
        // observeForever needs no lifecycle. It records the token at the moment the view model's
        // result is delivered, and the expected value there is an empty string.
        settings.mViewModel.result().observeForever { tokenOnAnswer = storage.getString("KEY_TOKEN") }
        answer(settings, row, tag, ok)
        assertEquals(LoginActivity::class.java.name, started(settings).component!!.className)
        assertEquals("", tokenOnAnswer)
        assertNull(getUserInfo())
        // The server answers the old token with code 401, so it was revoked there, not only
        // cleared locally.
        assertEquals(401, TestServer.call("api/user/info", """{"token":"$token"}""").getInt("code"))
    }

    @Test
    fun settingsShowNicknameAndAddressAndOpenPagesAndContactDialog() {
        val settings = openSettings("13800000001")
        assertEquals("星际旅人", settings.findViewById<TextView>(R.id.nickname).text.toString())
        // The block address is shown masked, with only its first and last characters kept.
        assertEquals("区域链地址：0x5b3f******6e8d01", settings.findViewById<TextView>(R.id.block_address).text.toString())
        for ((row, page) in listOf(R.id.menu_user_argument to "userprotocol.html", R.id.menu_privacy_policy to "privacy.html")) {
            val web = tapInto(settings, settings.findViewById(row))
            assertTrue(web is NativeWebViewActivity)
            // Both rows open NativeWebViewActivity, and the WebView's url ends with the page's
            // file name.
            assertTrue(web.findViewById<WebView>(R.id.webView).url!!.endsWith(page))
        }
        val screens = listOf(
            R.id.menu_personal_info to PersonalInfoActivity::class.java, R.id.block_address to BlockchainAddressActivity::class.java,
            R.id.menu_about_us to AboutUsActivity::class.java, R.id.compalaint to ComplaintsAndSuggestionsActivity::class.java
        )
        for ((row, screen) in screens) {
            settings.findViewById<View>(row).performClick()
            // started consumes each intent, so every row's check sees only the activity it
            // started.
            assertEquals(screen.name, started(settings).component!!.className)
        }
        settings.findViewById<View>(R.id.menu_contact_info).performClick()
        assertTrue(dialog(settings, "DialogContactInfoFragment").findViewById<TextView>(R.id.qqView).text.contains("10000"))
    }

    @Test
    fun contactDialogCopiesTheNumberAndAccountItShows() {
        val settings = openSettings("13800000001")
        settings.findViewById<View>(R.id.menu_contact_info).performClick()
        val contact = dialog(settings, "DialogContactInfoFragment")
        val clipboard = settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        contact.findViewById<View>(R.id.btnQQ).performClick()
        assertEquals("10000", clipboard.primaryClip!!.getItemAt(0).text.toString())
        contact.findViewById<View>(R.id.btnGZH).performClick()
        // Each button copies the text its dialog shows, replacing the previous clip.
        assertEquals("Telsalor数字藏品", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun logOutAfterItsDialogClearsTheSessionAndOpensLogin() =
        signOutThrough("13800000001", R.id.menu_log_out, "DialogOkAndCancelFragment", R.id.btnDialogCancel, R.id.btnDialogOk) { exit }

    @Test
    fun cancelAccountAfterItsDialogClearsTheSessionAndOpensLogin() =
        signOutThrough("13800000003", R.id.menu_cancel_account, "DialogImportantTipsFragment", R.id.btnCancel, R.id.btnOk) { logOut }
}
