/*
 * Tests the sale-date calendar tab and calendar reminders against a server seeded with long lists.
 * CalendarStandIn is registered under the calendar authority, so the app's reminder inserts land
 * in in-memory tables the test can read back. One test subscribes one pre-sale from the home tab
 * and another from the sale-date tab, and expects an event and a reminder for each. Another test
 * checks grouping by day, paging, refresh and subscribe-all. The last expects the empty text when
 * the app gets no answer.
 */
package com.telsalor.app.home

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.home.ui.adapter.HomeSaleDateAdapter
import com.telsalor.app.idleUntil
import com.telsalor.app.row
import com.telsalor.app.signIn
import com.telsalor.app.util.MmkvStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The device's calendar (Robolectric registers none): rows kept per table, each insert answered with its row id. */
class CalendarStandIn : ContentProvider() {
    /**
     * Keyed by the first path segment, such as "events" or "reminders". Each list keeps its rows
     * in insert order.
     */
    val tables = mutableMapOf<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(uri.pathSegments[0]) { mutableListOf() }
        // The row is copied before _id is added, so the caller's values stay untouched. Ids start
        // at 1 and equal the row count after the insert, so the first event gets _id 1.
        rows += ContentValues(values).apply { put("_id", rows.size + 1L) }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val rows = tables[uri.pathSegments[0]].orEmpty()
        // Projection, selection and sort are ignored, and every stored row comes back. The columns
        // are the usual event columns plus any key ever inserted, with null where a row lacks a
        // column.
        val columns = (listOf("_id", "title", "description", "dtstart", "dtend", "duration") + rows.flatMap { it.keySet() }).distinct()
        return MatrixCursor(columns.toTypedArray()).apply { rows.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun getType(uri: Uri): String? = null
    /**
     * Deletes and updates change nothing and report zero rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    fun eventTitles() = tables["events"].orEmpty().map { it.getAsString("title") }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeSaleDateTest : AppTest() {
    companion object {
        /**
         * Runs once before this class's tests, so every test here sees the extended seed.
         */
        @BeforeClass
        @JvmStatic
        fun longLists() = restartServerWithLongLists()
    }

    private fun saleDateList(home: HomeActivity): RecyclerView {
        // The sale-date fragment appears only after the bottom navigation switches to it, so the
        // list is looked up repeatedly until it exists.
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.tab_dog_fragment
        var list: RecyclerView? = null
        idleUntil { list = home.findViewById(R.id.saledateRecyclerView); list != null }
        return list!!
    }

    @Test
    fun subscribingOneAddsItsCalendarReminderOnBothTabs() {
        // The provider is set up under "com.android.calendar", and the calendar permissions are
        // granted before the app writes anything.
        val calendar = Robolectric.setupContentProvider(CalendarStandIn::class.java, "com.android.calendar")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        signIn("13800000003")
        val home = launchHome().get()
        // home tab, category "新品预售"
        val tabs = home.findViewById<RecyclerView>(R.id.rvTabGoods)
        idleUntil { tabs.childCount == 3 }
        tabs.getChildAt(1).performClick()
        val homeFragment = home.navFragment.childFragmentManager.fragments.first()
        var list: RecyclerView? = null
        // Pages of the home pager are tagged "f" plus their position, so "f1" is the second
        // category's page. It counts only once it has rows.
        idleUntil { list = homeFragment.childFragmentManager.findFragmentByTag("f1")?.view as RecyclerView?; (list?.childCount ?: 0) > 0 }
        fun action() = list!!.row(0).findViewById<TextView>(R.id.actionText)
        action().performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null && action().text == "已订阅" }
        assertEquals("订阅成功，开售前会提醒您", ShadowToast.getTextOfLatestToast())
        // The event title joins the collection name and the app name with a hyphen.
        idleUntil { "流星雨-" + home.getString(R.string.app_name) in calendar.eventTitles() }

        // sale-date tab: the row subscribed above comes subscribed from the server; the next one is subscribed here
        val saleDates = saleDateList(home)
        idleUntil { saleDates.childCount > 3 }
        // Row 1 shows the collection subscribed above, and its button arrives disabled because the
        // server already holds that subscription.
        assertFalse(saleDates.row(1).findViewById<View>(R.id.orderSubmitBtn).isEnabled)
        fun button() = saleDates.row(2).findViewById<TextView>(R.id.orderSubmitBtn)
        assertEquals("订阅提醒", button().text)
        button().performClick()
        idleUntil { !button().isEnabled }
        assertEquals("已订阅", button().text)
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast())
        idleUntil { "预售1-" + home.getString(R.string.app_name) in calendar.eventTitles() }
        // Two subscriptions give two reminder rows, one from each tab.
        assertEquals(2, calendar.tables["reminders"]!!.size)
    }

    @Test
    fun saleDatesAreGroupedByDayPagedRefreshedAndAllSubscribed() {
        signIn("13800000001")
        val home = launchHome().get()
        val list = saleDateList(home)
        val adapter = list.adapter as HomeSaleDateAdapter
        // 20 rows make the first page. Position 0 of the list is a header, so list row n shows
        // data[n - 1].
        idleUntil { adapter.data.size == 20 && list.childCount > 3 }
        assertEquals("流星雨", adapter.data[0].name)
        // position 0 is the header; rows 2 and 3 open at the same hour: the second shows no date
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.dateText).visibility)
        assertEquals(View.GONE, list.row(3).findViewById<View>(R.id.dateText).visibility)

        list.scrollBy(0, 100_000)
        // Scrolling to the end loads the next page, adding the remaining 7 rows for 27 in all.
        idleUntil { adapter.data.size == 27 }
        assertEquals("预售20", adapter.data[20].name)
        assertTrue(adapter.data.none { it.name == "彩虹桥" }) // a pre-sale of another category
        list.scrollToPosition(27)
        idleUntil { list.findViewHolderForAdapterPosition(27) != null }
        // the last sale, days after the one before it, starts a new day
        assertEquals("银河列车", adapter.data[26].name)
        // Position 27 holds data[26] because of the header.
        assertEquals(View.VISIBLE, list.row(27).findViewById<View>(R.id.dateText).visibility)

        home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).pull()
        // A refresh drops the extra page and reloads only the first 20.
        idleUntil { adapter.data.size == 20 && !home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }

        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        fun all() = list.row(0).findViewById<TextView>(R.id.orderSubmitBtn)
        // Row 0 is the header, and its button subscribes every listed sale at once.
        all().performClick()
        idleUntil { !all().isEnabled }
        assertEquals("已订阅", all().text)
        assertEquals("已全部预约", ShadowToast.getTextOfLatestToast())
        // The subscribe-all flag is kept in MMKV under "key_allsubscribe_1". Every loaded row also
        // turns subscribed.
        assertTrue(MmkvStorage.getInstance().getStore().getBoolean("key_allsubscribe_1", false))
        assertTrue(adapter.data.all { it.subscribe_state == 1 })
    }

    @Test
    fun saleDatesShowEmptyTextWithNothingToList() {
        // There is no sign-in here. The restart leaves this test with a server the app does not
        // reach.
        restartServerWithLongLists() // the app still calls the old address: no answer, no rows
        val home = launchHome().get()
        val list = saleDateList(home)
        idleUntil { com.telsalor.app.findText(list, "暂无发售日历") != null }
    }
}
