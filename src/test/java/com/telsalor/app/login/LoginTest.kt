/*
 * Drives the login screen against TestServer in Robolectric. The private helpers open
 * LoginActivity from the intent the home banner starts, tap a view and return the latest toast,
 * and read the code the server issued for a phone. The first test checks the form's own checks and
 * the send button's countdown. The second logs in by SMS, first with a wrong code, then checks the
 * stored session and home's banner. The third checks that requests carry the token without logging
 * it, and that a token the server rejects ends the session and opens login.
 */
package com.telsalor.app.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.AuthStateHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.home.launchHome
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.home.ui.view.CertificationAttachedView
import com.telsalor.app.idleFor
import com.telsalor.app.idleUntil
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.row
import com.telsalor.app.signIn
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.telsalor.app.util.DataStoreManager
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getUserInfo
import kotlinx.coroutines.runBlocking
import com.telsalor.app.util.PhoneNumberFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LoginTest : AppTest() {
    /** LoginActivity as the home screen's login banner opens it. */
    private fun openLoginFromBanner(home: HomeActivity): LoginActivity {
        // The banner's login button may not be in the layout yet when home starts, so the loop
        // keeps running until it is found.
        val banner = home.findViewById<FrameLayout>(R.id.bottomAttarchedLayout)
        idleUntil { banner.findViewById<View>(R.id.toLoginBtn) != null }
        banner.findViewById<View>(R.id.toLoginBtn).performClick()
        // nextStartedActivity takes the intent home started off the shadow's queue, so building
        // from it gives the login screen the same extras the banner sent.
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * This returns the latest toast of the whole run, not one this tap produced. A tap that shows
     * nothing leaves an older text, or null if no toast was shown yet.
     */
    private fun LoginActivity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * optString gives an empty string while the server has no code for the phone, so a length
     * check of six only passes once a code was issued.
     */
    private fun smsCode(phone: String) = TestServer.call("test/smsCode?phone=$phone").optString("data")

    @Test
    fun formChecksPhoneCodeAndAgreementAndCodeCountsDown() {
        val login = openLoginFromBanner(launchHome().get())
        val phone = login.findViewById<EditText>(R.id.tvMobilePhone)
        val code = login.findViewById<EditText>(R.id.tvVerificationCode)
        val send = login.findViewById<TextView>(R.id.sendVerificationCode)
        // With the phone field still empty, the code request is refused locally with a toast.
        assertEquals("请输入正确的手机号", login.tap(R.id.sendVerificationCode))
        // Twelve digits are typed and eleven are kept: the field caps the input at eleven.
        phone.setText("138123456789")
        assertEquals("13812345678", phone.text.toString())
        // Grouping is done by GapSpan marks, not by inserted spaces, so the text stays digits
        // only; span ends at 3 and 7 give groups of 3, 4 and 4.
        val gaps = phone.text.getSpans(0, 11, PhoneNumberFormatter.GapSpan::class.java).map { phone.text.getSpanEnd(it) }
        assertEquals(listOf(3, 7), gaps.sorted())

        code.setText("1234")
        // Phone and code are both well formed here, so the unchecked agreement is what blocks the
        // login.
        assertEquals("请阅读并同意《用户协议》与《隐私协议》", login.tap(R.id.tvLoginSub))
        // Tapping the agreement row, not only the box, checks the CheckBox.
        login.tap(R.id.llAgreement)
        assertTrue(login.findViewById<CheckBox>(R.id.loginCheckBox).isChecked)
        code.setText("12")
        assertEquals("请输入正确的验证码", login.tap(R.id.tvLoginSub))
        phone.setText("1381234")
        code.setText("1234")
        assertEquals("请输入正确的手机号", login.tap(R.id.tvLoginSub))

        phone.setText("13812345678")
        send.performClick()
        // The countdown is checked only once the server has issued the code, because the label
        // starts at sixty.
        idleUntil { smsCode("13812345678").length == 6 }
        assertEquals("(60)后重新发送", send.text.toString())
        idleFor(1000)
        // One second of looper time takes the label from 60 to 59, and the button stays disabled
        // while it counts.
        assertEquals("(59)后重新发送", send.text.toString())
        assertFalse(send.isEnabled)
        // Another sixty seconds end the count, so the label goes back to its string resource and
        // the button is enabled again.
        idleFor(60_000)
        assertEquals(login.getString(R.string.login_get_verification), send.text.toString())
        assertTrue(send.isEnabled)
    }

    @Test
    fun smsLoginKeepsSessionClosesScreenAndChangesHomeBanner() {
        val home = launchHome().get()
        val login = openLoginFromBanner(home)
        login.findViewById<EditText>(R.id.tvMobilePhone).setText("13812345678")
        login.tap(R.id.sendVerificationCode)
        idleUntil { smsCode("13812345678").length == 6 }
        login.tap(R.id.llAgreement)
        val code = login.findViewById<EditText>(R.id.tvVerificationCode)
        // This picks a six-digit code sure to differ from the issued one: ones if the server's
        // code is all zeros, zeros otherwise.
        code.setText(if (smsCode("13812345678") == "000000") "111111" else "000000")
        login.tap(R.id.tvLoginSub)
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A rejected code shows the server's message and keeps the screen open for another try.
        assertFalse(login.isFinishing)

        // The stored value is read before login so it can be compared with the user info saved
        // afterwards. Its default is empty, and the check below fails if nothing was stored.
        val oaid = runBlocking {
            DataStoreManager.getInstance().getAdapter()
                .readNullableData(stringPreferencesKey("KEY_UM_OAID") as Preferences.Key<Any?>, "").toString()
        }
        code.setText(smsCode("13812345678"))
        login.tap(R.id.tvLoginSub)
        // A successful login finishes LoginActivity on its own.
        idleUntil { login.isFinishing }
        val storage = MmkvStorage.getInstance()
        assertEquals("Bearer", storage.getString("KEY_TOKEN_TYPE"))
        assertTrue(storage.getString("KEY_TOKEN").isNotEmpty())
        assertEquals("13812345678", storage.getString("KEY_PHONE"))
        assertTrue(storage.getString("KEY_USERID").toInt() > 0)
        assertTrue(AuthStateHolder.getInstance().value!!.isValid())
        // The saved user info carries app_id 1001 and, as dhid, the value read above.
        assertEquals(listOf("1001", oaid), getUserInfo()!!.let { listOf(it.app_id, it.dhid) })
        assertTrue(oaid.isNotEmpty())
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // Home is not relaunched: its banner replaces the login view with
        // CertificationAttachedView while it stays open.
        idleUntil { home.findViewById<FrameLayout>(R.id.bottomAttarchedLayout).getChildAt(0) is CertificationAttachedView }
    }

    @Test
    fun requestsCarryTheTokenAndAnExpiredOneLeadsToLogin() {
        signIn("13800000001")
        val home = launchHome().get()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.tab_dog_fragment
        var list: RecyclerView? = null
        // More than three rows are awaited so rows 1 and 2 exist to be tapped.
        idleUntil { list = home.findViewById(R.id.saledateRecyclerView); (list?.childCount ?: 0) > 3 }
        list!!.row(1).findViewById<View>(R.id.orderSubmitBtn).performClick()
        idleUntil { !list!!.row(1).findViewById<View>(R.id.orderSubmitBtn).isEnabled } // the server knew the user from the token
        val token = MmkvStorage.getInstance().getString("KEY_TOKEN")
        // Checked before the token is overwritten, so the search is for the real token.
        assertTrue(ShadowLog.getLogsForTag("RetrofitUtil").none { token in it.msg }) // the HTTP log shows no token

        // A token value the server does not accept, written straight into local storage.
        MmkvStorage.getInstance().putString("KEY_TOKEN", "expired")
        list!!.row(2).findViewById<View>(R.id.orderSubmitBtn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您的登录身份信息已过期，请重新登录！" }
        // Login is started from the application context, not from home, so the shadow of the
        // application holds the intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(home.application).nextStartedActivity.component!!.className)
        // The rejected token is cleared to an empty string, and AuthStateHolder no longer reports
        // a valid state.
        assertEquals("", MmkvStorage.getInstance().getString("KEY_TOKEN"))
        assertFalse(AuthStateHolder.getInstance().value!!.isValid())
    }
}
