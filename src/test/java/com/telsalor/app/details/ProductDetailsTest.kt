/*
 * Tests the product details screen, opened from the home category lists or from a banner link.
 * openProduct taps a category tab, waits for that tab's own list, scrolls to the row and runs the
 * started details activity until it shows the expected name. The tests check the bottom bar for
 * each sale state: buy, sold out, paused, countdown, date, already bought and group price. They
 * also cover the countdown ending in the buy button, which needs saleIn to move a product's sale
 * time on the server. Buying while signed out leads to login; signed in, it creates an order and
 * opens it.
 */
package com.telsalor.app.details

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.follow
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.home.ui.adapter.HomeCollectionAdapter
import com.telsalor.app.idleFor
import com.telsalor.app.idleUntil
import com.telsalor.app.launchApp
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.order.ui.activity.OrderStateActivity
import com.telsalor.app.signIn
import com.telsalor.app.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config



/** The home list of category tab [tab], its row [row] tapped: the product details screen, loaded. */
private fun openProduct(home: HomeActivity, tab: Int, row: Int, name: String): CollectionDetailsActivity {
    val tabs = home.findViewById<RecyclerView>(R.id.rvTabGoods)
    // Each pass moves the looper clock 20 ms so delayed posts run, until the three category tabs
    // are laid out.
    idleUntil { idleFor(20); tabs.childCount == 3 }
    tabs.getChildAt(tab).performClick()
    idleUntil { idleFor(20); home.findViewById<ViewPager2>(R.id.homeViewPager).currentItem == tab }
    // The category pages are fragments of the first fragment under the home nav fragment;
    // ViewPager2's FragmentStateAdapter tags each one "f" plus its item id.
    val pages = home.navFragment.childFragmentManager.fragments.first().childFragmentManager
    var list: RecyclerView? = null
    // a page first shows the cached first page of whichever tab loaded last: wait for its own list
    idleUntil {
        idleFor(20); list = pages.findFragmentByTag("f$tab")?.view as RecyclerView?
        (list?.adapter as HomeCollectionAdapter?)?.collections?.getOrNull(row)?.name == name && list!!.childCount > 0
    }
    // The row may be off screen, so the list scrolls to it and waits for layout before the view
    // holder exists.
    list!!.scrollToPosition(row)
    idleUntil { idleFor(20); !list!!.isLayoutRequested && list!!.findViewHolderForAdapterPosition(row) != null }
    list!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    // follow builds the started details activity; its name is filled in after loading, hence the
    // wait.
    return (follow(home) as CollectionDetailsActivity).also { d -> idleUntil { d.text(R.id.collectionNameText) == name } }
}

private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * isShown is true only when the view and every ancestor are visible, so a bar hidden by its parent
 * counts as not shown.
 */
private fun Activity.shown(id: Int) = findViewById<View>(id).isShown
/**
 * Price views hold their number in a moneyNumText child without a currency sign, for example
 * "9.90".
 */
private fun Activity.money(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.moneyNumText).text.toString()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ProductDetailsTest : AppTest() {

    @Test
    fun detailsShowTheProductAndABottomBarBySaleState() {
        val home = launchApp() as HomeActivity
        val p = openProduct(home, 0, 0, "星河·初见")
        // The first product of tab 0 carries a limited-quantity tag, the collectible tag, its
        // author, its issuer and two introduction images.
        assertEquals("限量100份", p.text(R.id.collectionTag1Text))
        assertTrue(com.telsalor.app.findText(p.findViewById(R.id.collectionTag2View), "数字藏品") != null)
        assertEquals("林墨", p.text(R.id.userNameText))
        assertEquals("Telsalor 数字藏馆", p.text(R.id.issuerNameText))
        assertEquals(2, p.findViewById<android.view.ViewGroup>(R.id.introductionImages).childCount)
        assertTrue(p.shown(R.id.buyItNowBtn))
        assertEquals("9.90", p.money(R.id.collectionPriceText))

        // Rows 2 and 3 of tab 0 both show soldOutBtn, with a different label for sold out and for
        // paused.
        val soldOut = openProduct(home, 0, 2, "沙丘")
        assertTrue(soldOut.shown(R.id.soldOutBtn) && !soldOut.shown(R.id.buyItNowBtn))
        assertEquals("已售罄", soldOut.text(R.id.soldOutBtn))
        assertEquals("已暂停", openProduct(home, 0, 3, "极光").text(R.id.soldOutBtn))

        // a sale within the day counts down; a later one shows its date
        val soon = openProduct(home, 1, 0, "流星雨")
        assertTrue(soon.shown(R.id.comingSoonBtn) && !soon.shown(R.id.buyItNowBtn))
        val before = soon.text(R.id.comingSoonTimeText)
        assertTrue(before, before.matches(Regex("00:5\\d:\\d\\d|1:00:00"))) // 1:00:00 within the server's first second
        // The test moves both the wall clock (sleep) and the looper clock (idleFor), so the label
        // must change whichever clock the countdown reads.
        Thread.sleep(1100); idleFor(1000)
        assertTrue(soon.text(R.id.comingSoonTimeText) != before)
        // Row 1 of tab 2 goes on sale later, so its label starts with a four-digit year instead of
        // a countdown.
        assertTrue(openProduct(home, 2, 1, "彩虹桥").text(R.id.comingSoonTimeText).matches(Regex("\\d{4}.\\d\\d.\\d\\d.*")))
    }

    @Test
    fun goodsDetailsLinkLoadsTheProductAndBoughtShowsAlreadyBought() {
        signIn()
        val token = com.telsalor.app.util.MmkvStorage.getInstance().getString("KEY_TOKEN")
        // Creating an order for product 101 and marking it paid through the test path makes the
        // signed-in user an owner before the app starts.
        val order = TestServer.call("api/order/create", """{"product_id":101,"token":"$token"}""").getJSONObject("data")
        TestServer.call("test/markPaid?order_sn=" + order.getString("order_sn"))
        val home = launchApp()
        // The banner's ViewPager is found by type inside the banner view; it has no id of its own.
        val pager = com.telsalor.app.find(home.findViewById(R.id.homeTopBanner)) { it is ViewPager } as ViewPager
        // Both seed banners must be in the adapter and at least one page view laid out before the
        // first page can be tapped.
        idleUntil { pager.adapter?.count == 2 && pager.childCount > 0 }
        pager.getChildAt(0).performClick() // banner 1: xingji://entranceGoodsDetails, good_code 101
        val p = follow(home)
        idleUntil { p.text(R.id.collectionNameText) == "星河·初见" }
        assertEquals("林墨", p.text(R.id.userNameText))
        // With a paid order, the bottom bar shows alreadyBoughtBtn instead of the buy button.
        assertTrue(p.shown(R.id.alreadyBoughtBtn) && !p.shown(R.id.buyItNowBtn))
    }

    @Test
    fun saleCountdownEndsInTheBuyButton() {
        val home = launchApp() as HomeActivity
        // The sale is moved to four seconds from now before the page opens, so the page loads a
        // countdown near its end.
        saleIn(106, 4)
        val p = openProduct(home, 1, 1, "银河列车")
        assertTrue(p.shown(R.id.comingSoonBtn))
        idleUntil { p.text(R.id.comingSoonTimeText).matches(Regex("00:00:0[1-4]")) }
        // Each pass moves the looper clock 500 ms while real time passes too, for up to 8 s, until
        // the countdown hands over to the buy button.
        idleUntil(8000) { idleFor(500); p.shown(R.id.buyItNowBtn) }
        assertTrue(!p.shown(R.id.comingSoonBtn))
    }

    @Test
    fun buyNeedsLoginThenCreatesAnOrderAndOpensIt() {
        val home = launchApp() as HomeActivity
        val loggedOut = openProduct(home, 0, 0, "星河·初见")
        loggedOut.findViewById<View>(R.id.buyItNowBtn).performClick()
        // Signed out, buy starts LoginActivity and no order is made.
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        signIn()
        // The app is launched again after signIn so the new screens read the stored session.
        val again = launchApp() as HomeActivity
        val p = openProduct(again, 0, 0, "星河·初见")
        p.findViewById<View>(R.id.buyItNowBtn).performClick()
        val state = follow(p) as OrderStateActivity
        // The order screen opens with order_state 0, and its status text is the pending-payment
        // label.
        assertEquals(0, state.intent.getIntExtra("order_state", -1))
        idleUntil { state.orderName.text.toString() == "星河·初见" }
        assertEquals("待支付", state.orderStateTv.text.toString())
        // The order price carries the yuan sign and matches the product's price of 9.90.
        assertEquals("￥9.90", state.payPrice.text.toString())
    }

    @Test
    fun groupPriceBuyCreatesAnOrderAtTheGroupPrice() {
        signIn()
        val home = launchApp() as HomeActivity
        val group = openProduct(home, 2, 0, "晨曦")
        // A group-priced product replaces the buy button with a layout holding the single price,
        // 25.00, and the group price, 20.00.
        assertTrue(group.shown(R.id.groupPurchaseLayout) && !group.shown(R.id.buyItNowBtn))
        assertEquals("25.00", group.money(R.id.singlePriceText))
        assertEquals("20.00", group.money(R.id.groupPriceText))
        group.findViewById<View>(R.id.groupPayLayout).performClick()
        val state = follow(group) as OrderStateActivity
        idleUntil { state.orderName.text.toString() == "晨曦" }
        // Paying through the group part orders at the group price, 20.00, not the single price.
        assertEquals("￥20.00", state.payPrice.text.toString())
    }

    /** Moves the stand-in's sale time of [productId] to [seconds] from now (the seed can only set it from server start). */
    private fun saleIn(productId: Long, seconds: Long) {
        // Reflection reaches the server's private store and its products map, which is keyed by
        // Long product id.
        val store = TestServer.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(TestServer.server)
        val products = store.javaClass.getDeclaredField("products").apply { isAccessible = true }.get(store) as Map<*, *>
        val product = products[productId]!!
        // The write happens while holding the store's lock; sale_time is in epoch seconds, so now
        // in milliseconds is divided by 1000 before the offset is added.
        synchronized(store) {
            product.javaClass.getDeclaredField("sale_time").apply { isAccessible = true }.setLong(product, System.currentTimeMillis() / 1000 + seconds)
        }
    }
}
