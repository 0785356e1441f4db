/*
 * Drives the give-away records screens against the test server. The top-level give and the private
 * token helper call the server directly, so the transfers and sessions they make do not depend on
 * who is signed in to the app. openRecords reaches the records screen through the mine tab. The
 * first test bounces collection 3001 between two accounts until both tabs hold more than one page,
 * then checks the tab titles, the empty view, refresh and loading more. The second follows one
 * outgoing record into its detail screen, then checks its copy, view and back actions and a detail
 * request that fails.
 */
package com.telsalor.app.giveaway

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.giveaway.ui.GiveAwayRecordDetailActivity
import com.telsalor.app.giveaway.ui.MyDonatedFragment
import com.telsalor.app.giveaway.ui.MyOwnedFragment
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.idleUntil
import com.telsalor.app.my.openMineTab
import com.telsalor.app.my.pull
import com.telsalor.app.my.settle
import com.telsalor.app.my.tapInto
import com.telsalor.app.row
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Base64

/** [fromPhone] gives collection [id] to [toPhone] on the server. */
internal fun give(token: String, fromPhone: String, id: Int, toPhone: String) {
    // The three calls must run in this order. A code is requested for the transfer, the test
    // endpoint then hands back the code sent to the giver's phone, and only that code lets the
    // transfer go through. The transfer's answer is discarded, so a rejected transfer is only
    // noticed by later assertions.
    TestServer.call("api/giveaway/code", """{"id":$id,"addr":"$toPhone","token":"$token"}""")
    val code = TestServer.call("test/smsCode?phone=$fromPhone&type=giveaway").getString("data")
    TestServer.call("api/giveaway/transfer", """{"id":$id,"addr":"$toPhone","code":"$code","token":"$token"}""")
}

@RunWith(RobolectricTestRunner::class)
class GiveAwayRecordsTest : AppTest() {

    /** A server session of [phone] (outside the app). */
    private fun token(phone: String): String {
        // The login endpoints take the phone Base64-encoded, while the test SMS endpoint is
        // queried with the plain number. The code read back is then exchanged, with app id "1001",
        // for the session token in data.token.
        val encoded = Base64.getEncoder().encodeToString(phone.toByteArray())
        TestServer.call("api/auth/sendCode", """{"phone":"$encoded"}""")
        val code = TestServer.call("test/smsCode?phone=$phone").getString("data")
        return TestServer.call("api/auth/login", """{"phone":"$encoded","code":"$code","appid":"1001"}""")
            .getJSONObject("data").getString("token")
    }

    private fun openRecords(): GiveAwayActivity {
        val (home, mine) = openMineTab()
        // The cast assumes that tapping the give-away entry starts a GiveAwayActivity. Any other
        // screen fails here with a ClassCastException.
        return tapInto(home, mine.requireView().findViewById(R.id.giveAwayTv)) as GiveAwayActivity
    }

    @Test
    fun recordTabsShowEmptyViewFirstPageLoadMoreAndRefreshThatEnds() {
        val me = token("13800000001")
        val other = token("13800000003")
        signIn("13800000001")
        val records = openRecords()
        // 3001 goes back and forth; the other test gives 3002 away
        val received = records.supportFragmentManager.fragments.filterIsInstance<MyDonatedFragment>().single()
        // With no records yet, the adapter's only item is its empty view, hence the count of one
        // next to hasEmptyView.
        idleUntil { received.getDonatedAdapter().hasEmptyView() && received.getDonatedAdapter().itemCount == 1 }
        assertEquals(listOf("我的受赠", "我的转赠"),
            (0..1).map { records.findViewById<TabLayout>(R.id.giveAwayTab).getTabAt(it)!!.text.toString() })

        // Each round moves 3001 from the first account to the second and back. After 101 rounds it
        // is home again, and each account has 101 outgoing and 101 incoming records, one more than
        // the first page holds.
        repeat(101) { give(me, "13800000001", 3001, "13800000003"); give(other, "13800000003", 3001, "13800000001") }
        val refresh = received.requireView().findViewById<SwipeRefreshLayout>(R.id.donatedRefreshLayout)
        refresh.isRefreshing = true
        pull(refresh)
        // The first page stops at 100 of the 101 received records. The spinner must also be off,
        // showing that the refresh completed.
        idleUntil { received.getDonatedAdapter().data.size == 100 && !refresh.isRefreshing }
        val receivedList = received.requireView().findViewById<RecyclerView>(R.id.myDonatedRecyclerView)
        idleUntil { receivedList.findViewHolderForAdapterPosition(0) != null }
        assertEquals("赠送人：月光", receivedList.row(0).text(R.id.seller)) // a received one names its giver
        assertTrue(receivedList.row(0).text(R.id.created_at).startsWith("受赠时间："))

        // The given-records fragment is looked up only after the tab switch has settled.
        records.findViewById<TabLayout>(R.id.giveAwayTab).getTabAt(1)!!.select()
        settle()
        val given = records.supportFragmentManager.fragments.filterIsInstance<MyOwnedFragment>().single()
        idleUntil { given.getOwnedAdapter().data.size == 100 }
        val list = given.requireView().findViewById<RecyclerView>(R.id.myOwnedRecyclerView)
        list.smoothScrollToPosition(99)
        // Scrolling to the last row of the first page should fetch the next one. Checking for more
        // than 100 rather than exactly 101 leaves room for the 3002 record the other test may
        // already have added.
        idleUntil { settle(); given.getOwnedAdapter().data.size > 100 }
        assertFalse(given.autoLoadMore) // the second page was the last
    }

    @Test
    fun rowOpensRecordDetailWithCopyViewBackAndAFailedRequestShowsItsMessage() {
        val me = token("13800000001")
        // One outgoing record of 3002 makes sure the given tab is not empty, and as the newest it
        // sits at position 0.
        give(me, "13800000001", 3002, "13800000003")
        signIn("13800000001")
        val records = openRecords()
        records.findViewById<TabLayout>(R.id.giveAwayTab).getTabAt(1)!!.select()
        settle()
        val given = records.supportFragmentManager.fragments.filterIsInstance<MyOwnedFragment>().single()
        idleUntil { given.getOwnedAdapter().data.isNotEmpty() } // the newest first
        val list = given.requireView().findViewById<RecyclerView>(R.id.myOwnedRecyclerView)
        settle()
        assertEquals("受赠人：月光", list.row(0).text(R.id.buyer)) // a given one names its receiver
        assertTrue(list.row(0).text(R.id.created_at).startsWith("转赠时间："))
        val detail = tapInto(records, list.findViewHolderForAdapterPosition(0)!!.itemView) as GiveAwayRecordDetailActivity
        assertEquals("out", detail.intent.getStringExtra("transfer_type"))
        // The expected values come straight from the server's detail endpoint for the same
        // transfer id, queried as type "out" with the giver's token. The screen is therefore
        // compared with its source rather than with fixed strings.
        val bean = TestServer.call("api/giveaway/detail",
            """{"id":"${detail.intent.getStringExtra("transfer_id")}","type":"out","token":"$me"}""").getJSONObject("data")
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        idleUntil { text(R.id.tvNumberValue) == bean.getString("txid") }
        assertEquals("已赠出", text(R.id.tvGiveState))
        assertEquals("星际旅人", text(R.id.user_name))
        assertEquals("月光", text(R.id.user_qkl_name))
        assertEquals(bean.getString("contract_address"), text(R.id.tvAddressValue))
        // tvCheck is hidden, yet performClick below still runs its listener, because a
        // programmatic click does not depend on visibility.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvCheck).visibility)

        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        detail.findViewById<View>(R.id.tvNumberTextCopy).performClick()
        // Each copy replaces the clip, so the clipboard is checked after each click. The toast is
        // checked once, after the second copy.
        assertEquals(bean.getString("txid"), clipboard.primaryClip!!.getItemAt(0).text.toString())
        detail.findViewById<View>(R.id.tvAddressTextCopy).performClick()
        assertEquals(bean.getString("contract_address"), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.tvCheck).performClick()
        assertEquals(HomeActivity::class.java.name, started(detail).component!!.className)
        detail.findViewById<View>(R.id.title_bar_title_left_iv).performClick()
        assertTrue(detail.isFinishing)

        // Transfer id "1" read as an incoming record makes the detail request fail, and that must
        // surface as the failure toast.
        val missing = Intent(detail, GiveAwayRecordDetailActivity::class.java)
            .putExtra("transfer_id", "1").putExtra("transfer_type", "in")
        Robolectric.buildActivity(GiveAwayRecordDetailActivity::class.java, missing).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请求失败，请重试" }
    }
}
