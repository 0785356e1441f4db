/*
 * Tests the screens the Mine tab's rows lead to, each time against the user signIn set up on
 * TestServer. Each test opens its screen with tapInto from the Mine tab or settings, changes input
 * and checks the toast, whether the screen closed, and what the server or local user info now
 * holds. Rejected input leaves the screen open, so the same views are reused for the accepted
 * attempt.
 */
package com.telsalor.app.my

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.home.ui.view.CertificationAttachedView
import com.telsalor.app.idleUntil
import com.telsalor.app.signIn
import com.telsalor.app.text
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The screens the Mine tab's rows open (personal info, real-name, address, invite code, complaints). */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest : AppTest() {

    @Test
    fun personalInfoChangesTheNicknameThroughItsDialogAndRefusesAnEmptyOne() {
        signIn("13800000001")
        val (home, mine) = openMineTab()
        val info = tapInto(home, mine.requireView().findViewById(R.id.personalInfoTv))
        // text reads a TextView by id under the window's decor view.
        assertEquals("星际旅人", info.window.decorView.text(R.id.nickname))
        info.findViewById<View>(R.id.layout_nickname).performClick()
        val dialog = dialog(info, "DialogImportantTipsFragment")
        val input = dialog.findViewById<EditText>(R.id.nicknameInput)
        assertEquals("星际旅人", input.text.toString())
        input.setText("")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // The empty name is refused with a toast and the dialog stays open, so the same input is
        // reused.
        assertEquals("昵称不可为空", ShadowToast.getTextOfLatestToast())
        input.setText("新名字")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idleUntil { info.window.decorView.text(R.id.nickname) == "新名字" }
        // The new name is saved in the local user info and, as the api/user/info call with the
        // same token shows, on the server too.
        assertEquals("新名字", getUserInfo()!!.nickname)
        val token = MmkvStorage.getInstance().getString("KEY_TOKEN")
        assertEquals("新名字", TestServer.call("api/user/info", """{"token":"$token"}""").getJSONObject("data").getString("nickname"))
    }

    @Test
    fun realNameAuthSubmitsOnlyAnEighteenCharacterIdWithANameAndThenTheUserIsVerified() {
        signIn("13800000002")
        val (home, mine) = openMineTab()
        // This user is not verified, so home shows CertificationAttachedView in its container
        // before the check starts.
        idleUntil { home.binding.homeOnlyContainer.getChildAt(0) is CertificationAttachedView }
        val auth = tapInto(home, mine.requireView().findViewById(R.id.realNameTv))
        val name = auth.findViewById<EditText>(R.id.nickname)
        val id = auth.findViewById<EditText>(R.id.id_card_input)
        val submit = auth.findViewById<TextView>(R.id.submit_btn)
        name.setText("王五")
        id.setText("11010519950101123")
        // Seventeen characters are too short for the ID, so submit stays disabled.
        assertFalse(submit.isEnabled)
        name.setText(" ")
        id.setText("110105199501011238")
        // A name of only whitespace counts as missing even with an ID of the right length.
        assertFalse(submit.isEnabled)
        name.setText("王五") // the name typed after the ID
        assertTrue(submit.isEnabled)
        name.setText("")
        // Clearing the name after a valid ID disables submit again, so both fields are checked on
        // every change.
        assertFalse(submit.isEnabled)
        name.setText("王五")
        id.setText("110101199003074578") // already verified by another user: refused by the server
        assertTrue(submit.isEnabled)
        submit.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该身份证号已被认证" }
        // A refusal keeps the screen open and leaves auth_status at 0.
        assertFalse(auth.isFinishing)
        assertEquals(0, getUserInfo()!!.auth_status)
        id.setText("110105199501011238")
        submit.performClick()
        idleUntil { auth.isFinishing }
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, getUserInfo()!!.auth_status)
        // Once verified, home hides the container that held the certification banner.
        idleUntil { home.binding.homeOnlyContainer.visibility == View.GONE }
    }

    @Test
    fun blockchainAddressIsShownAndCopied() {
        signIn("13800000001")
        val (home, mine) = openMineTab()
        val screen = tapInto(home, mine.requireView().findViewById(R.id.blockchainTv))
        val address = "0x5b3f1e9a2c7d4b6e8f0a1c3e5d7b9f2a4c6e8d01"
        // The full address is shown here; settings shows it masked. Copy puts the same text on the
        // clipboard.
        assertEquals(address, screen.window.decorView.text(R.id.tvBlockAddress))
        screen.findViewById<View>(R.id.btnCopyAddress).performClick()
        val clipboard = screen.getSystemService(ClipboardManager::class.java)
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun complaintRefusesAnEmptyTextAndSendsATextThenCloses() {
        signIn("13800000001")
        val (home, mine) = openMineTab()
        val settings = tapInto(home, mine.requireView().findViewById(R.id.settingTv))
        val screen = tapInto(settings, settings.findViewById(R.id.compalaint))
        val input = screen.findViewById<EditText>(R.id.mComSugET)
        input.setText("   ")
        screen.findViewById<View>(R.id.mComSugSubmit).performClick()
        settle()
        // Three spaces count as empty text, so nothing is sent and the screen stays.
        assertEquals("请填写反馈与建议！", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        input.setText("希望增加夜间模式")
        screen.findViewById<View>(R.id.mComSugSubmit).performClick()
        idleUntil { screen.isFinishing }
        // The toast text is trimmed before comparing because it arrives with extra whitespace.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast().trim())
    }

    @Test
    fun inviteCodeIsSentAndTheScreenClosesOnSuccessOnly() {
        signIn("13800000002")
        val (home, mine) = openMineTab()
        val screen = tapInto(home, mine.requireView().findViewById(R.id.inviteCodeTv))
        val input = screen.findViewById<EditText>(R.id.tvInviteCode)
        val submit = screen.findViewById<View>(R.id.tvSub)
        input.setText("NOPE99")
        submit.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        // An unknown code gets the server's message and the screen stays open for another try.
        assertFalse(screen.isFinishing)
        // The spaces around the code do not make it fail.
        input.setText(" TS1001 ")
        submit.performClick()
        idleUntil { screen.isFinishing }
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast())
    }
}
