/*
 * Tests the collection details screen, reached as a user reaches it. openFirstCollection signs
 * user 1 in and opens a collection from the Mine tab. The first test compares the details page
 * with the server's own detail answer and checks the copy button. The second test walks the
 * give-away form through its field checks, the code countdown, the confirm dialog and the
 * transfer, which leaves the Mine list one item shorter.
 */
package com.telsalor.app.details

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.details.listeners.CollectionDetailsFragment
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.details.ui.CollectionGiveAwayFragment
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.idleUntil
import com.telsalor.app.my.dialog
import com.telsalor.app.my.openMineTab
import com.telsalor.app.my.settle
import com.telsalor.app.my.ui.fragment.MineFragment
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.text
import com.telsalor.app.util.MmkvStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration

/** Signs user 1 in, opens the Mine tab and taps its first collection: the details screen, run to RESUMED. */
internal fun openFirstCollection(): Pair<MineFragment, CollectionDetailsActivity> {
    signIn("13800000001")
    val (home, mine) = openMineTab()
    val adapter = mine.collectionAdapter
    // The signed-in user's seed data holds two collections; the give-away test later waits for
    // this count to fall to one.
    idleUntil { adapter.data.size == 2 }
    val list = mine.requireView().findViewById<RecyclerView>(R.id.collectionList)
    settle()
    // The first collection row sits after the adapter's header views, so its adapter position
    // equals headerLayoutCount.
    list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
    // The tap only records the intent on home; the details activity is built and run to RESUMED by
    // hand on the next line.
    val intent = started(home)
    return mine to Robolectric.buildActivity(CollectionDetailsActivity::class.java, intent).setup().get().also { settle() }
}


@RunWith(RobolectricTestRunner::class)
class CollectionGiveAwayTest : AppTest() {

    @Test
    fun detailsShowTheCollectionAndCopyItsContractAddress() {
        // openFirstCollection signs in itself, so each test starts from the same signed-in state.
        val (_, details) = openFirstCollection()
        val page = dialog(details, CollectionDetailsFragment.TAG)
        val token = MmkvStorage.getInstance().getString("KEY_TOKEN")
        val id = details.intent.getBundleExtra("key_details_bundle")!!.getString("collect_token_id")
        // The expected values come from the server's own detail answer, read with the app's stored
        // token, rather than being written into the test.
        val bean = TestServer.call("api/collection/detail", """{"id":"$id","token":"$token"}""").getJSONObject("data")
        val address = bean.getString("contract_address")
        // The page fills in after its request returns, so the test waits on one field before it
        // asserts the rest.
        idleUntil { page.text(R.id.collectionUserNameText) == bean.getString("author_name") }
        assertEquals(bean.getString("pname"), page.text(R.id.collectionNameText))
        assertEquals(bean.getString("name"), page.text(R.id.collectionSerialText))
        // The shown hash keeps the first six and last six characters with six asterisks between
        // them, so a 42-character address shows as 18 characters.
        assertEquals(address.take(6) + "******" + address.takeLast(6), page.text(R.id.collectionHashcodeText))
        // created_at is in seconds and SimpleDateFormat takes milliseconds, hence the factor 1000;
        // both sides use the JVM's default time zone.
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(bean.getLong("created_at") * 1000),
            page.text(R.id.collectionCreateTimeText))
        for (tile in listOf(R.id.giveawayLayout, R.id.useLayout, R.id.shareLayout))
            assertEquals(View.VISIBLE, page.findViewById<View>(tile).visibility)

        // The copy button puts the full address on the clipboard, not the masked text shown on the
        // page.
        page.findViewById<View>(R.id.collectionHashcodeTextCopy).performClick()
        val clipboard = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun giveAwayChecksFieldsAndReceiverCountsDownThenTransfersAndOpensRecords() {
        // The Mine fragment is kept so the test can check at the end that its list drops the
        // transferred item.
        val (mine, details) = openFirstCollection()
        val page = dialog(details, CollectionDetailsFragment.TAG)
        idleUntil { page.text(R.id.collectionNameText).isNotEmpty() }
        page.findViewById<View>(R.id.giveawayLayout).performClick()
        settle()
        // The give-away tile places CollectionGiveAwayFragment in the details activity's
        // secondContainer.
        val form = details.supportFragmentManager.findFragmentById(R.id.secondContainer) as CollectionGiveAwayFragment
        val root = form.requireView()
        assertEquals(page.text(R.id.collectionNameText), root.text(R.id.collectionNameText))
        val addr = root.findViewById<EditText>(R.id.giveawayAddEdit)
        val code = root.findViewById<EditText>(R.id.giveawayCodeEdit)
        val getCode = root.findViewById<TextView>(R.id.getCodeBtn)
        val submit = root.findViewById<TextView>(R.id.collectionGiveawayBtn)

        // The form checks the receiver field before the code field, so each empty field gives its
        // own toast in that order.
        submit.performClick()
        assertEquals("请输入对方手机号或区块链地址", ShadowToast.getTextOfLatestToast())
        // The get-code button stays disabled while the receiver field is empty.
        assertFalse(getCode.isEnabled)
        addr.setText("13900000000")
        submit.performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // An unknown receiver phone makes the code request fail with the not-found toast.
        getCode.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "未找到该用户" }

        addr.setText("13800000003")
        getCode.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // A code sent for a known receiver starts the countdown at 60s and disables the button.
        assertEquals("60s", getCode.text.toString())
        assertFalse(getCode.isEnabled)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59s", getCode.text.toString())
        addr.setText("13800000003") // the address typed again enables the button: a second request restarts the countdown
        // Clearing the toast makes the next wait depend on a new toast, not the one from the first
        // request.
        ShadowToast.reset()
        getCode.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one more second the label reads 59s rather than 58s, which shows the second
        // request restarted the countdown from 60.
        assertEquals("59s", getCode.text.toString())
        // Sixty more seconds end the countdown: the button is enabled again and shows its string
        // resource.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(getCode.isEnabled)
        assertEquals(details.getString(R.string.collection_giveaway_getcode_text), getCode.text.toString())

        assertFalse(submit.isEnabled)
        // The code is read for the signed-in sender's phone with type giveaway, so it belongs to
        // the user who gives the item away, not to the receiver.
        code.setText(TestServer.call("test/smsCode?phone=13800000001&type=giveaway").getString("data"))
        // Submit turns on only once both the receiver and the code are filled in.
        assertTrue(submit.isEnabled)
        submit.performClick()
        val confirm = form.childFragmentManager
        // The confirm dialog is a child fragment of the form, and its view exists only after the
        // looper has run.
        idleUntil { confirm.findFragmentByTag("DialogCollectionGiveConfirmFragment")?.view != null }
        val dialogView = confirm.findFragmentByTag("DialogCollectionGiveConfirmFragment")!!.requireView()
        // The dialog shows the receiver's name as the server resolves it for the typed phone.
        assertEquals("月光", dialogView.text(R.id.txtOtherName))
        dialogView.findViewById<View>(R.id.btnConfirm).performClick()

        // Confirming starts GiveAwayActivity, finishes the details screen, and then the Mine list
        // reloads with one collection fewer.
        assertEquals(GiveAwayActivity::class.java.name, started(details).component!!.className)
        assertTrue(details.isFinishing)
        idleUntil { mine.collectionAdapter.data.size == 1 }
    }
}
