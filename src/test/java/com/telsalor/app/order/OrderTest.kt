/*
 * Tests the order list and the order screen against TestServer, which all tests of the class
 * share, so each test signs in with its own phone. The top-level helpers create orders, start or
 * read them on the server with the current token, open OrderActivity from the Mine tab or
 * OrderStateActivity from an intent, and wait for pages, rows and dialogs to have views. Orders
 * are listed newest first and in pages of ten. The test clock starts anew for each test, so
 * freshTapGuard resets the app's stored last tap before each one.
 */
package com.telsalor.app.order

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.details.listeners.CollectionDetailsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.findText
import com.telsalor.app.follow
import com.telsalor.app.giveaway.give
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.idleFor
import com.telsalor.app.idleUntil
import com.telsalor.app.launchApp
import com.telsalor.app.order.ui.activity.OrderActivity
import com.telsalor.app.order.ui.activity.OrderStateActivity
import com.telsalor.app.order.ui.fragment.OrderFragment
import com.telsalor.app.row
import com.telsalor.app.signIn
import com.telsalor.app.text
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.formatTimestamp
import com.telsalor.app.util.UserSession
import com.telsalor.app.webview.TllWebViewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The token is read on every call, so the helpers act for whichever user signed in last.
 */
private fun token() = MmkvStorage.getInstance().getString("KEY_TOKEN")

/** An order of [productId] made on the server for the signed-in user (as the buy button does); its order_sn. */
private fun newOrder(productId: Int = 101): String =
    TestServer.call("api/order/create", """{"product_id":$productId,"token":"${token()}"}""").getJSONObject("data").getString("order_sn")

/** Starts paying [sn] with method [payment] on the server: the order stays unpaid with a payment under way. */
private fun startPay(sn: String, payment: Int = 1) =
    TestServer.call("api/order/pay", """{"order_sn":"$sn","payment_id":$payment,"token":"${token()}"}""")

private fun serverOrder(sn: String): JSONObject =
    TestServer.call("api/order/detail", """{"order_sn":"$sn","token":"${token()}"}""").getJSONObject("data")


/** From the launcher: Mine tab, then 我的订单. */
private fun openOrders(): OrderActivity {
    val home = launchApp() as HomeActivity
    home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.tabMineFragment
    var orderRow: View? = null
    // The row is clicked only once it is shown, which means the Mine tab's view is attached and
    // visible.
    idleUntil { orderRow = home.findViewById(R.id.orderTv); orderRow?.isShown == true }
    orderRow!!.performClick()
    return follow(home) as OrderActivity
}

private fun OrderActivity.page(state: Int): OrderFragment {
    var page: OrderFragment? = null
    // ViewPager creates its pages lazily, so this waits for an OrderFragment of that state that
    // already has a view.
    idleUntil { page = supportFragmentManager.fragments.filterIsInstance<OrderFragment>().firstOrNull { it.orderState == state && it.view != null }; page != null }
    return page!!
}

private fun OrderFragment.rows(n: Int): RecyclerView {
    // Each round moves the clock 20 ms. The loop ends when the adapter holds n orders, the list
    // has children and no layout is pending, so row() finds bound views.
    idleUntil { idleFor(20); adapter.data.size == n && recyclerView.childCount > 0 && !recyclerView.isLayoutRequested }
    return recyclerView
}

/** A pull of [layout] let go: what its refresh listener does. */
private fun pull(layout: SwipeRefreshLayout) =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()


/** The order screen as OrderStateActivity.startActivity opens it. */
private fun openOrder(sn: String, state: Int): ActivityController<OrderStateActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), OrderStateActivity::class.java)
        .putExtra("order_no", sn).putExtra("order_state", state)
    // setup runs the screen to resumed, and the controller is returned so tests can replay its
    // lifecycle.
    return Robolectric.buildActivity(OrderStateActivity::class.java, intent).setup()
}

/**
 * A screen counts as loaded once orderDetail is set and the product name is bound.
 */
private fun OrderStateActivity.loaded(): OrderStateActivity = also { a -> idleUntil { a.orderDetail != null && a.orderName.text.isNotEmpty() } }

/** The dialog shown under [tag] in [fm]: its view. */
private fun dialog(fm: FragmentManager, tag: String): View {
    // Takes a FragmentManager so that dialogs shown by a page's child manager can be found as
    // well.
    idleUntil { fm.findFragmentByTag(tag)?.view != null }
    return fm.findFragmentByTag(tag)!!.requireView()
}

private fun clip(): String =
    (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OrderTest : AppTest() {

    /** The app's double-tap guard keeps its last tap across tests while each test's clock starts anew. */
    @Before
    fun freshTapGuard() {
        // UserSession is a Kotlin object, so its private field is set on the object itself, to a
        // value below the new clock's start.
        UserSession::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(UserSession, -500L)
    }

    @Test
    fun ordersByStateListPagesRefreshesCountsDownAndOpensTheOrder() {
        signIn("13900000001") // a user of its own: the tests of this class share one server
        val paid = newOrder()
        TestServer.call("test/markPaid?order_sn=$paid")
        repeat(10) { newOrder() }
        // One paid, ten unpaid and one with a payment under way: twelve orders, the paying one
        // newest.
        val paying = newOrder().also { startPay(it) }
        val orders = openOrders()
        assertEquals(4, orders.viewPager!!.adapter!!.count)
        listOf("全部", "待支付", "已支付", "已取消").forEach { assertTrue(it, findText(orders.tabLayout!!, it) != null) }

        val all = orders.page(0)
        val list = all.rows(10)
        // Newest first, so row 0 is the order with a payment under way.
        assertEquals("待支付", list.row(0).text(R.id.statusText))
        assertEquals("星河·初见", list.row(0).text(R.id.goodName))
        val left = list.row(0).text(R.id.timeText)
        // The time left shows as minutes and seconds, with minutes 14 or 15.
        assertTrue(left, left.matches(Regex("1[45]:\\d\\d")))
        // Both real time and looper time are moved on, so the label must change whichever clock
        // the countdown reads.
        Thread.sleep(1100); idleFor(1000)
        assertTrue(list.row(0).text(R.id.timeText) != left)

        list.scrollToPosition(list.adapter!!.itemCount - 1); idleFor(200)
        // Scrolling to the end loads the last two of the twelve orders.
        all.rows(12)
        list.scrollToPosition(0)
        pull(all.swipeRefreshLayout!!)
        // A refresh shows only the first page of ten again.
        all.rows(10)

        orders.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val done = orders.page(2).rows(1)
        assertEquals("订单完成", done.row(0).text(R.id.statusText))
        // The time shown is the server's created_at run through formatTimestamp.
        assertEquals(formatTimestamp(serverOrder(paid).getLong("created_at")), done.row(0).text(R.id.newTimeText))

        // The first page is still alive after the pager moved on, so its list is used directly.
        list.scrollToPosition(0); idleFor(100)
        list.row(0).findViewById<View>(R.id.middlePart).performClick()
        val state = follow(orders) as OrderStateActivity
        assertEquals(paying, state.intent.getStringExtra("order_no"))
        // The list passes state 0 for an unpaid order.
        assertEquals(0, state.intent.getIntExtra("order_state", -1))
        state.loaded()
        assertEquals(paying, state.orderInfoNoValue.text.toString())
    }

    @Test
    fun orderDetailShowsStateCountdownProductInfoCopiesAndTheCollection() {
        signIn("13900000002")
        val sn = newOrder().also { startPay(it) }
        val unpaid = openOrder(sn, 0).get().loaded()
        assertEquals("待支付", unpaid.orderStateTv.text.toString())
        val left = unpaid.orderTimerTv.text.toString()
        assertTrue(left, left.matches(Regex("1[45]:\\d\\d")))
        idleFor(2000)
        // The two labels have the same mm:ss form, so a string comparison orders them by time
        // left.
        assertTrue(unpaid.orderTimerTv.text.toString() < left)
        assertEquals("星河·初见", unpaid.orderName.text.toString())
        assertEquals("林墨", unpaid.orderAuthor.text.toString())
        assertEquals("100份", unpaid.orderNum.text.toString())
        assertEquals("￥9.90", unpaid.payPrice.text.toString())
        assertTrue(unpaid.orderInfoNoValue.isShown && unpaid.orderCreateTimeValue.text.isNotEmpty())
        unpaid.orderInfoNoCopy.performClick()
        assertEquals(sn, clip())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())

        val bought = newOrder()
        val data = TestServer.call("test/markPaid?order_sn=$bought").getJSONObject("data")
        // The screen is opened with state 5 for a paid order.
        val paid = openOrder(bought, 5).get().loaded()
        assertEquals("订单详情", paid.titleContainer.title.toString())
        assertEquals("1", paid.orderInfoTransactionsNumValue.text.toString())
        assertEquals("支付宝", paid.orderPayTypeValue.text.toString())
        assertEquals(data.getJSONObject("owner").getString("nickname"), paid.userQklName.text.toString())
        paid.userQklValueCopy.performClick()
        assertEquals(data.getJSONObject("owner").getString("block_address"), clip())
        paid.orderInfoContractAddressCopy.performClick()
        assertEquals(data.getJSONObject("collection").getString("hash"), clip())
        paid.orderLook.performClick()
        val details = shadowOf(paid).nextStartedActivity
        assertEquals(CollectionDetailsActivity::class.java.name, details.component!!.className)
        // The collection id from markPaid's answer goes to the details screen as a string in
        // key_details_bundle.
        assertEquals(data.getJSONObject("collection").getString("id"), details.getBundleExtra("key_details_bundle")!!.getString("collect_token_id"))

        // once given away, the collection leaves the order: the tap says why (an order of today) and opens nothing
        give(token(), "13900000002", data.getJSONObject("collection").getInt("id"), "13800000002")
        val given = openOrder(bought, 5).get().loaded()
        idleFor(600)
        given.orderLook.performClick()
        assertEquals("藏品发放中", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null, so the tap started nothing.
        assertNull(shadowOf(given).nextStartedActivity)
    }

    @Test
    fun aCollectionOpenedFromItsOrderAsksForAGiveAwayCodeWithItsId() {
        signIn("13900000006")
        val bought = newOrder().also { TestServer.call("test/markPaid?order_sn=$it") }
        val paid = openOrder(bought, 5).get().loaded()
        paid.orderLook.performClick()
        // The details screen is built from the intent orderLook started, so it gets the collection
        // id from the order.
        val details = Robolectric.buildActivity(CollectionDetailsActivity::class.java, shadowOf(paid).nextStartedActivity).setup().get()
        val page = dialog(details.supportFragmentManager, CollectionDetailsFragment.TAG)
        idleUntil { page.text(R.id.collectionNameText).isNotEmpty() }
        page.findViewById<View>(R.id.giveawayLayout).performClick()
        idleFor(200)
        // The give-away form replaces the content of secondContainer; it is not a tagged dialog.
        val form = details.supportFragmentManager.findFragmentById(R.id.secondContainer)!!.requireView()
        form.findViewById<EditText>(R.id.giveawayAddEdit).setText("13800000001")
        form.findViewById<View>(R.id.getCodeBtn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
    }

    @Test
    fun payChoosesAMethodOpensThePaymentPageAndReloadsTheUnpaidOrderAfter() {
        signIn("13900000003")
        val sn = newOrder()
        val controller = openOrder(sn, 0)
        val screen = controller.get().loaded()
        // The three payment methods come from the server, and the first is selected when the list
        // is bound.
        idleUntil { screen.paymentAdapter.data.size == 3 && screen.paymentRv.childCount == 3 }
        assertTrue(screen.paymentAdapter.data[0].selected)
        screen.paymentRv.getChildAt(1).performClick()
        // Selecting one method clears the others.
        assertTrue(screen.paymentAdapter.data[1].selected && !screen.paymentAdapter.data[0].selected)

        screen.orderPayInitBtn.performClick()
        // The payment page starts only after the pay request answers, so this waits with peek,
        // which leaves the intent queued, then takes it.
        val page = shadowOf(screen).let { s -> idleUntil { s.peekNextStartedActivity() != null }; s.nextStartedActivity }
        assertEquals(TllWebViewActivity::class.java.name, page.component!!.className)
        // The page is the server's base url, then pay/ and the order_sn, and the server now
        // records the second method as the order's payment.
        assertEquals(TestServer.server.baseUrl() + "pay/" + sn, page.getStringExtra("webview_url"))
        assertEquals("微信支付", serverOrder(sn).getJSONObject("payment").getString("name"))

        // The screen passes through pause, stop and restart as it would when the user comes back
        // from another screen, and then shows the confirm dialog.
        controller.pause().stop().restart().start().resume() // back from the payment page
        val sure = dialog(screen.supportFragmentManager, "DialogPaySureStateFragment")
        // The reload after coming back finds the order still unpaid, state 0.
        idleUntil { screen.orderStateCode == 0 }
        sure.findViewById<View>(R.id.dialogPayOk).performClick()
        // Confirming while the order is unpaid shows the button to continue paying.
        idleUntil { screen.orderPaymentBtn.isShown }
        assertEquals("待支付", screen.orderStateTv.text.toString())
        idleFor(600)
        screen.orderPaymentBtn.performClick() // 继续支付
        // Continuing opens the same payment page activity again.
        assertEquals(TllWebViewActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelAnUnpaidOrderFromTheDetailAndFromTheListAfterConfirming() {
        signIn("13900000004")
        val fromList = newOrder()
        // Only this order has a payment under way; fromList stays a plain unpaid order.
        val fromDetail = newOrder().also { startPay(it) }
        val screen = openOrder(fromDetail, 0).get().loaded()
        screen.orderCancelBtn.performClick()
        val confirm = dialog(screen.supportFragmentManager, "DialogOkAndCancelFragment")
        assertEquals("确定要取消该订单吗？", confirm.text(R.id.title))
        confirm.findViewById<View>(R.id.btnDialogOk).performClick()
        idleUntil { screen.titleContainer.title.toString() == "已取消" }
        // Cancelled from the screen, the order's title becomes the cancelled state and the reason
        // shows it was the user.
        assertEquals("用户取消", screen.orderCancelReasonValue.text.toString())

        val page = openOrders().page(0)
        val list = page.rows(2)
        assertEquals("已取消", list.row(0).text(R.id.statusText))
        // Newest first: row 0 is the order cancelled above, row 1 is fromList.
        assertEquals(fromList, page.adapter.data[1].orderNo)
        list.row(1).findViewById<View>(R.id.goPay).performClick()
        // The confirmation on the list is shown by the page's child manager, not the activity's.
        dialog(page.childFragmentManager, "DialogOkAndCancelFragment").findViewById<View>(R.id.btnDialogOk).performClick()
        idleUntil { page.adapter.data[1].status == 10 && list.row(1).text(R.id.statusText) == "已取消" }
        // Status 10 is cancelled both in the list data and on the server.
        assertEquals(10, serverOrder(fromList).getInt("status"))
    }

    @Test
    fun anUnpaidOrderPastItsExpiryShowsExpiredOnBothScreens() {
        signIn("13900000005")
        // Orders of product 102 now expire eight seconds after they are made.
        expireAfter(102, 8)
        val orders = openOrders()
        val page = orders.page(0)
        idleUntil { page.mViewModel.myOrders.value != null } // the first, empty load is in before the order exists
        val sn = newOrder(102).also { startPay(it) }
        // A refresh brings the order made after the first load into the list.
        pull(page.swipeRefreshLayout!!)
        val list = page.rows(1)
        assertEquals("待支付", list.row(0).text(R.id.statusText))
        list.row(0).findViewById<View>(R.id.middlePart).performClick()
        val screen = (follow(orders) as OrderStateActivity).loaded()
        // The order screen opened from the list is for the order made here.
        assertEquals(sn, screen.orderNo)
        assertEquals("待支付", screen.orderStateTv.text.toString())

        // the clocks of the screens' timers move no faster than the server's
        idleUntil(20_000) { Thread.sleep(500); idleFor(500); list.row(0).text(R.id.statusText) == "已取消" }
        idleUntil(20_000) { Thread.sleep(500); idleFor(500); screen.titleContainer.title.toString() == "已取消" }
        // An expired order shows the automatic-cancel reason rather than the user's.
        assertEquals("超时未支付，订单已自动取消", screen.orderCancelReasonValue.text.toString())
    }

    /** Sets the stand-in's payment window of [productId] to [seconds] (the seed gives 60 s at least). */
    private fun expireAfter(productId: Long, seconds: Long) {
        // The server's private store field is read by reflection.
        val store = TestServer.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(TestServer.server)
        // products is looked up by productId; !! throws if the map has no such product.
        val product = (store.javaClass.getDeclaredField("products").apply { isAccessible = true }.get(store) as Map<*, *>)[productId]!!
        // The window is written while holding the store's lock.
        synchronized(store) { product.javaClass.getDeclaredField("expire_seconds").apply { isAccessible = true }.setLong(product, seconds) }
    }
}
