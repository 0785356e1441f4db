/*
 * Holds the helpers the tests of this package share, together with tests of the Mine tab logged
 * out and logged in. buy makes paid orders on TestServer for the signed-in user, and each paid
 * order adds a collection and an unread message. openMineTab, tapInto and dialog go from the
 * launcher to a screen or dialog and wait until its views exist. settle moves the main looper's
 * clock so views get laid out. pull runs a SwipeRefreshLayout's listener as a finished pull would.
 */
package com.telsalor.app.my

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.follow
import com.telsalor.app.idleFor
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.idleUntil
import com.telsalor.app.launchApp
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.AddInviteCodeActivity
import com.telsalor.app.my.ui.activity.BlockchainAddressActivity
import com.telsalor.app.my.ui.activity.MessageActivity
import com.telsalor.app.my.ui.activity.PersonalInfoActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.my.ui.fragment.MineFragment
import com.telsalor.app.order.ui.activity.OrderActivity
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.util.MmkvStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Buys [productId] [times] times for the signed-in user; /test/markPaid does the billing service's part. */
internal fun buy(times: Int, productId: Int = 101) {
    // The token is read once, so every order goes to the user signed in when buy is called.
    val token = MmkvStorage.getInstance().getString("KEY_TOKEN")
    repeat(times) {
        val order = TestServer.call("api/order/create", """{"product_id":$productId,"token":"$token"}""")
        // Each order is created, then marked paid through its order_sn from the create answer.
        TestServer.call("test/markPaid?order_sn=" + order.getJSONObject("data").getString("order_sn"))
    }
}

/** Runs the main looper with the clock moving, so views get laid out. */
internal fun settle() = idleFor(200)

/** Starts the app from the launcher and selects its Mine tab. */
internal fun openMineTab(): Pair<HomeActivity, MineFragment> {
    val home = launchApp() as HomeActivity
    home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.tabMineFragment
    var mine: MineFragment? = null
    idleUntil {
        // The tab's fragments live in navFragment's child manager. The loop ends only when a
        // MineFragment there is visible, which is after the tab switch has been committed.
        mine = home.navFragment.childFragmentManager.fragments.firstOrNull { it is MineFragment && it.isVisible } as MineFragment?
        mine != null
    }
    settle()
    return home to mine!!
}

/** Taps [view] of [from] and runs the screen it starts to RESUMED. */
internal fun tapInto(from: Activity, view: View): Activity {
    view.performClick()
    // follow brings up the activity from starts; settle then lets its views be laid out before
    // callers look them up.
    return follow(from).also { settle() }
}

/** The dialog shown under [tag], with its views. */
internal fun dialog(activity: Activity, tag: String): View {
    val fragments = (activity as FragmentActivity).supportFragmentManager
    // Dialog fragments are committed after the tap that shows them, so this waits until the tag
    // has a fragment with a view.
    idleUntil { fragments.findFragmentByTag(tag)?.view != null }
    return fragments.findFragmentByTag(tag)!!.requireView()
}

/** Pulls [layout] down: what its refresh listener does. */
internal fun pull(layout: SwipeRefreshLayout) =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

@RunWith(RobolectricTestRunner::class)
class MineTabTest : AppTest() {
    // Each Mine row's id with the activity it opens for a signed-in user.
    private val rows = listOf(
        R.id.realNameTv to RealNameAuthActivity::class.java, R.id.personalInfoTv to PersonalInfoActivity::class.java,
        R.id.orderTv to OrderActivity::class.java, R.id.blockchainTv to BlockchainAddressActivity::class.java,
        R.id.giveAwayTv to GiveAwayActivity::class.java, R.id.messageTv to MessageActivity::class.java,
        R.id.inviteCodeTv to AddInviteCodeActivity::class.java, R.id.settingTv to SettingActivity::class.java
    )

    @Test
    fun loggedOutShowsLoginAndZeroCountAndEveryRowOpensLogin() {
        val (home, mine) = openMineTab()
        val root = mine.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.userInfoLayout).visibility)
        assertEquals("我的藏品（0）", root.findViewById<TextView>(R.id.collectionCountTv).text.toString())
        // Logged out, every row and loginTv start LoginActivity. started consumes each intent, so
        // each turn of the loop checks only its own tap.
        for (id in rows.map { it.first } + R.id.loginTv) {
            root.findViewById<View>(id).performClick()
            assertEquals(LoginActivity::class.java.name, started(home).component!!.className)
        }
    }

    @Test
    fun loggedInShowsUserAndCollectionsWithRefreshAndLoadMoreAndEachRowOpensItsScreen() {
        signIn("13800000001")
        buy(9) // 11 collections: a first page of 10, then one more; 3 + 9 unread messages
        val (home, mine) = openMineTab()
        val root = mine.requireView()
        val adapter = mine.collectionAdapter
        val count = root.findViewById<TextView>(R.id.collectionCountTv)
        idleUntil { adapter.data.size == 10 && root.findViewById<TextView>(R.id.userNameTv).text.toString() == "星际旅人" }
        assertEquals(View.GONE, root.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals("我的藏品（11）", count.text.toString())
        val avatar = root.findViewById<ImageView>(R.id.avatorImg)
        // The avatar counts as loaded once the centre pixel of its bitmap is the colour
        // 0xFF3C7FF3.
        idleUntil { (avatar.drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) } == 0xFF3C7FF3.toInt() }
        // The badge counts the 3 seeded messages plus 9 from the purchases: 12.
        idleUntil { root.findViewById<TextView>(R.id.rtv_msg_tip).text.toString() == "12" }

        val list = root.findViewById<RecyclerView>(R.id.collectionList)
        list.scrollToPosition(adapter.itemCount - 1)
        settle()
        // Scrolling to the last row loads the eleventh collection, and the module then reports
        // End.
        idleUntil { adapter.data.size == 11 }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        buy(1)
        pull(root.findViewById(R.id.refreshLayout))
        // After one more purchase, a refresh shows 12 in the count but reloads only the first page
        // of 10.
        idleUntil { count.text.toString() == "我的藏品（12）" && adapter.data.size == 10 }

        list.scrollToPosition(0)
        settle()
        // Collection rows come after the adapter's headers, so the first collection's adapter
        // position is headerLayoutCount.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
        val details = started(home)
        assertEquals(CollectionDetailsActivity::class.java.name, details.component!!.className)
        for ((id, screen) in rows) {
            root.findViewById<View>(id).performClick()
            assertEquals(screen.name, started(home).component!!.className)
        }
    }
}
