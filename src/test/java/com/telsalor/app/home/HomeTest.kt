package com.telsalor.app.home

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.dialog.keys.AppUpdateDialogFragment
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.home.ui.HomeFragment
import com.telsalor.app.home.ui.adapter.HomeCollectionAdapter
import com.telsalor.app.home.ui.adapter.HomeGoodsTabAdapter
import com.telsalor.app.home.ui.view.CertificationAttachedView
import com.telsalor.app.home.ui.view.LoginAttachedView
import com.telsalor.app.idleFor
import com.telsalor.app.idleUntil
import com.telsalor.app.launchAppController
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.telsalor.app.row
import com.telsalor.app.signIn
import com.telsalor.app.text
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.widget.flip.NoticeView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLEncoder
import java.security.Permission
import kotlin.math.abs

/** The seed with lists longer than a page: 20 more products in category 1 and 25 more pre-sale ones (same hour). */
fun restartServerWithLongLists() {
    // The seed file is read fresh on each call, so repeated restarts never stack extra products.
    val seed = JSONObject(File("stubs/server/seed.json").readText())
    val products = seed.getJSONArray("products")
    // The first product is kept as text, so each copy below is parsed anew and edits to one copy
    // do not leak into the others.
    val template = products.getJSONObject(0).toString()
    // Adds ids 201 to 220, named 藏品1 to 藏品20 and sorted 101 to 120, keeping the template's other
    // fields.
    for (i in 1..20) products.put(JSONObject(template).put("id", 200 + i).put("name", "藏品$i").put("good_sort", 100 + i))
    // Adds ids 301 to 325 in category 2, with sale_status 0, one shared sale_time, and sorted 201
    // to 225.
    for (i in 1..25) products.put(
        JSONObject(template).put("id", 300 + i).put("name", "预售$i").put("category_id", 2)
            .put("sale_status", 0).put("sale_time", 7200).put("good_sort", 200 + i)
    )
    restartServerWith(seed)
}

/** A fresh server stand-in seeded from [seed] in place of stubs/server/seed.json. */
fun restartServerWith(seed: JSONObject) {
    // The seed goes to a temp file that is deleted when the JVM exits.
    val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
    System.setProperty("stub.seed", file.path)
    // The property is set only for this restart and is cleared even if the restart throws, so it
    // does not outlive this call.
    try { TestServer.restart() } finally { System.clearProperty("stub.seed") }
}

/** The launcher's screen, created anew (a controller, so a test can pause and resume it). */
@Suppress("UNCHECKED_CAST")
fun launchHome() = launchAppController().also { assertTrue(it.get() is HomeActivity) } as ActivityController<HomeActivity>


/** A pull-to-refresh gesture let go: the spinner shows and the layout's refresh listener runs. */
fun SwipeRefreshLayout.pull() {
    // Setting isRefreshing does not call the listener, and calling the listener does not show the
    // spinner, so the helper does both.
    isRefreshing = true
    // The listener is read by reflection from the library's private field mListener. A layout with
    // no listener set fails the non-null cast below.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}



@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTest : AppTest() {
    companion object {
        /**
         * Runs once before this class's tests, so all of them see the extended seed.
         */
        @BeforeClass
        @JvmStatic
        fun longLists() = restartServerWithLongLists()
    }

    /**
     * Returns the bottom layout's first child only while the layout is visible, so null means it
     * is hidden or has no child.
     */
    private fun banner(home: HomeActivity): View? =
        home.findViewById<FrameLayout>(R.id.bottomAttarchedLayout).takeIf { it.visibility == View.VISIBLE }?.getChildAt(0)

    /** The collection page of tab [index] (ViewPager2 tags its pages "f" + position). */
    private fun collectionList(home: HomeActivity, index: Int): RecyclerView {
        val homeFragment = home.navFragment.childFragmentManager.fragments.first()
        var list: RecyclerView? = null
        // The cast fails if that page's root is not a RecyclerView. The page counts as found as
        // soon as it exists, even before its rows load.
        idleUntil { list = homeFragment.childFragmentManager.findFragmentByTag("f$index")?.view as RecyclerView?; list != null }
        return list!!
    }

    @Test
    fun bannerAsksToLogInOrVerifyAndCloses() {
        // The first launch is signed out, so the banner must ask the user to log in.
        var home = launchHome().get()
        idleUntil { banner(home) is LoginAttachedView }
        banner(home)!!.findViewById<View>(R.id.toLoginBtn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Closing removes the banner, which banner() then reports as null.
        banner(home)!!.findViewById<View>(R.id.toCloseBtn).performClick()
        assertNull(banner(home))

        // This account gets the verification banner, while the account signed in next gets no
        // banner at all.
        signIn("13800000002")
        home = launchHome().get()
        idleUntil { banner(home) is CertificationAttachedView }
        banner(home)!!.findViewById<View>(R.id.toVerifyBtn).performClick()
        assertEquals(RealNameAuthActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        signIn("13800000001")
        home = launchHome().get()
        idleUntil { home.findViewById<View>(R.id.bottomAttarchedLayout).visibility == View.GONE }
        assertNull(banner(home))
    }

    @Test
    fun idleStartSavesConfigAndOffersUpdateOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the installed version code to 0 makes the server's versioncode "1" newer, so an
        // update is offered.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 0
        val storage = MmkvStorage.getInstance()
        val home = launchHome().get()
        // Both config entries must be written to MMKV by the launch before their contents are
        // checked.
        idleUntil { storage.getString("KEY_CONTACT").isNotEmpty() && storage.getString("KEY_UPDATE").isNotEmpty() }
        idleFor(500)
        assertEquals("stubGroupKey", JSONObject(storage.getString("KEY_CONTACT")).getString("qq_group_key"))
        assertEquals("1", JSONObject(storage.getString("KEY_UPDATE")).getString("versioncode"))
        idleUntil { home.supportFragmentManager.findFragmentByTag("DialogImportantTipsFragment") is AppUpdateDialogFragment }

        // A second launch in the same run must not show the update dialog again.
        val again = launchHome().get()
        idleFor(500)
        assertNull(again.supportFragmentManager.findFragmentByTag("DialogImportantTipsFragment"))
    }

    @Test
    fun unreadMessagesDotTheMineTab() {
        signIn("13800000001")
        val controller = launchHome()
        // The last dot belongs to the mine tab.
        val mineDot = controller.get().dotViews.last()
        idleUntil { mineDot.visibility == View.VISIBLE }
        // All messages are marked read on the server using the app's own stored token. The pause
        // and resume that follow must then be enough for the screen to drop the dot.
        TestServer.call("api/message/read", """{"token":"${MmkvStorage.getInstance().getString("KEY_TOKEN")}"}""")
        controller.pause().resume()
        idleUntil { mineDot.visibility == View.GONE }
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        val home = launchHome().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        // The exit called on the second back press would end the test JVM. This manager allows
        // everything but exit, so exit becomes a SecurityException carrying the status. Allowing
        // every permission also lets the finally block remove the manager again.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        val exit = try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back); null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(null)
        }
        // Status 0 shows that the second press called exit. Without an exit the result stays null.
        assertEquals("exit 0", exit)
        assertTrue(home.isFinishing)
    }

    @Test
    fun storedSchemeUrlOpensOnceThenIsCleared() {
        // the app's link carries the route to open in its result parameter, and where it came from
        val route = "xingji://entranceGoodsDetails?result=" + URLEncoder.encode("""{"good_code":"102"}""", "UTF-8")
        // The link is encoded twice. The inner route's result holds JSON with good_code 102, and
        // the outer link's result holds the whole encoded route, next to url_source.
        MmkvStorage.getInstance().putString("APP_URL_SCHEME", "xingji://app?result=" + URLEncoder.encode(route, "UTF-8") + "&url_source=push")
        val home = launchHome().get()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(CollectionDetailsActivity::class.java.name, started.component!!.className)
        val bundle = started.getBundleExtra("key_details_bundle")!!
        // The bundle's CollectionBean carries good_code as its id.
        assertEquals("102", bundle.getParcelable<CollectionBean>(CollectionBean.TAG)!!.id)
        // The stored link is reset to an empty string after use, so the next launch starts
        // nothing.
        assertEquals("", MmkvStorage.getInstance().getString("APP_URL_SCHEME"))
        assertNull(shadowOf(launchHome().get()).nextStartedActivity)
    }

    @Test
    fun bannerShowsServerPagesOpensLinkAndComesFromCacheOffline() {
        val home = launchHome().get()
        // The ViewPager sits inside the BannerView, and find looks it up by type.
        val pager = find<ViewPager>(home.findViewById(R.id.homeTopBanner))
        idleUntil { pager.adapter?.count == 2 }
        // There is one indicator point per banner page.
        assertEquals(2, home.findViewById<banner.BannerView>(R.id.homeTopBanner).loPageTurningPoint.childCount)
        // The banner answer is cached in MMKV under key_home_banner.
        assertTrue(MmkvStorage.getInstance().getString("key_home_banner").contains("新品预售日历"))
        pager.getChildAt(0).performClick()
        idleFor(100)
        assertEquals(CollectionDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // With no answer from the server, the two pages of the next launch can only come from the
        // cache written above.
        restartServerWithLongLists() // the app still calls the old address: no answer
        val offline = launchHome().get()
        val cached = find<ViewPager>(offline.findViewById(R.id.homeTopBanner))
        idleUntil { cached.adapter?.count == 2 }
    }

    @Test
    fun noticesFlipEveryThreeSeconds() {
        val home = launchHome().get()
        val notices = home.findViewById<NoticeView>(R.id.noticeView)
        idleUntil { notices.childCount == 3 }
        // the device shows the window (Robolectric leaves it GONE, which holds any ViewFlipper still)
        home.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        assertEquals("星际旅人 购买了 星河·初见", ((notices.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView).text)
        // The flipper runs and starts on its first notice. Just after one 3-second interval it
        // must show the second.
        assertTrue(notices.isFlipping)
        assertEquals(0, notices.displayedChild)
        idleFor(3100)
        assertEquals(1, notices.displayedChild)
    }

    @Test
    fun categoryTabsHaveAPageEachAndATapSwitchesPage() {
        val home = launchHome().get()
        val tabs = home.findViewById<RecyclerView>(R.id.rvTabGoods)
        val pager = home.findViewById<ViewPager2>(R.id.homeViewPager)
        // Both the adapter's data and the drawn children must reach three before a tab can be
        // clicked.
        idleUntil { (tabs.adapter as HomeGoodsTabAdapter).data.size == 3 && tabs.childCount == 3 }
        assertEquals(listOf("热门藏品", "新品预售", "艺术家联名"), (tabs.adapter as HomeGoodsTabAdapter).data.map { it.name })
        assertEquals(3, pager.adapter!!.itemCount)
        tabs.getChildAt(1).performClick()
        idleUntil { pager.currentItem == 1 }
        assertTrue((tabs.adapter as HomeGoodsTabAdapter).data[1].selected)
        // the page of "新品预售" lists that category, with the count-down of a sale within a day
        // (it shows the first tab's cached page until its own arrives)
        val list = collectionList(home, 1)
        val category = (tabs.adapter as HomeGoodsTabAdapter).data[1].id.toLong()
        // Waiting for the first collection's category to match the tab id skips the cached page of
        // the first tab. !isLayoutRequested makes sure the rows are laid out before they are read.
        idleUntil { (list.adapter as HomeCollectionAdapter).collections.firstOrNull()?.category_id == category && list.childCount > 0 && !list.isLayoutRequested }
        val first = list.row(0)
        assertEquals("流星雨", first.text(R.id.collectionName))
        assertEquals("订阅提醒", first.text(R.id.actionText))
        val saleTime = (list.adapter as HomeCollectionAdapter).collections[0].sale_time
        // Parses the h:m:s count-down into seconds, e.g. "01:59:58" gives 3600 + 3540 + 58 = 7198.
        // Fewer than three parts would throw.
        fun shown() = first.text(R.id.countdownText).split(":").map { it.toLong() }.let { (h, m, s) -> h * 3600 + m * 60 + s }
        Thread.sleep(2500) // the count-down reads the clock
        idleFor(1000)
        // sale_time is compared with the wall clock in seconds. The one-second tolerance allows
        // for a tick landing between reading the view and reading the clock.
        assertTrue(abs(shown() - (saleTime - System.currentTimeMillis() / 1000)) <= 1)
    }

    @Test
    fun noCategoriesOnTheServerLeaveTheTabStripEmpty() {
        // Uses the seed file on disk with an empty category list and without the long-list
        // products.
        restartServerWith(JSONObject(File("stubs/server/seed.json").readText()).put("categories", JSONArray()))
        RetrofitUtil.initRetrofit() // the app calls the restarted server
        try {
            val home = launchHome().get()
            val homeFragment = home.navFragment.childFragmentManager.fragments.first() as HomeFragment
            idleUntil { homeFragment.mViewModel.goodsTabBean.value != null }
            // The server's empty list arrives as an empty data list rather than null, and the tab
            // strip gets no items.
            assertEquals(emptyList<Any>(), homeFragment.mViewModel.goodsTabBean.value!!.data)
            assertEquals(0, (home.findViewById<RecyclerView>(R.id.rvTabGoods).adapter as HomeGoodsTabAdapter).data.size)
        } finally {
            // Restores the long-list server for the class's remaining tests.
            restartServerWithLongLists()
        }
    }

    @Test
    fun aRecycledRowShowsOnlyItsNewCollectionsCountdown() {
        val home = launchHome().get()
        val tabs = home.findViewById<RecyclerView>(R.id.rvTabGoods)
        idleUntil { tabs.childCount == 3 }
        tabs.getChildAt(1).performClick()
        val list = collectionList(home, 1)
        val adapter = list.adapter as HomeCollectionAdapter
        val category = (tabs.adapter as HomeGoodsTabAdapter).data[1].id.toLong()
        idleUntil { adapter.collections.firstOrNull()?.category_id == category && list.childCount > 0 && !list.isLayoutRequested }
        // The row view itself is kept, so after scrolling the same view is checked while bound to
        // another collection.
        val row = list.row(0) // 流星雨, counting down
        idleFor(300) // between two ticks of its count-down
        // Scrolling five row heights pushes the first row off screen, and the test expects its
        // view to be reused further down.
        list.scrollBy(0, row.height * 5)
        assertEquals("预售4", row.text(R.id.collectionName)) // the view now shows another pre-sale, counting down
        val shown = row.text(R.id.countdownText)
        idleFor(300) // the old collection's tick is due, the new one's first tick not yet
        // If the old collection's count-down still wrote into the view, its due tick would have
        // changed the text by now.
        assertEquals(shown, row.text(R.id.countdownText))
    }

    @Test
    fun collectionListPagesRefreshesAndOpensDetails() {
        val home = launchHome().get()
        val list = collectionList(home, 0)
        val adapter = list.adapter as HomeCollectionAdapter
        // The first page holds 10 collections.
        idleUntil { adapter.itemCount == 10 && list.childCount > 0 }
        val first = list.row(0)
        assertEquals("星河·初见", first.text(R.id.collectionName))
        assertEquals("限量100份", first.text(R.id.collectionStock))
        assertEquals("9.90", first.text(R.id.moneyNumText))
        assertEquals("林墨", first.text(R.id.authorName))
        assertTrue(com.telsalor.app.findText(first, "数字藏品") != null)
        first.performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(CollectionDetailsActivity::class.java.name, details.component!!.className)

        list.scrollBy(0, 100_000)
        // Scrolling to the end loads a second page of 10.
        idleUntil { adapter.itemCount == 20 }
        assertEquals("藏品7", adapter.collections[10].name)

        home.findViewById<SwipeRefreshLayout>(R.id.houseRefreshLayout).pull()
        // A refresh drops back to the first page only.
        idleUntil { adapter.itemCount == 10 && !home.findViewById<SwipeRefreshLayout>(R.id.houseRefreshLayout).isRefreshing }
    }
}

/**
 * The reified T lets the predicate test the type at run time. The match is cast to a non-null T,
 * so the lookup must find a view.
 */
private inline fun <reified T : View> find(root: View): T = com.telsalor.app.find(root) { it is T } as T
