/*
 * Checks the message list from the Mine tab's badge onward: paging, marking read and refreshing.
 * buy adds one unread message per purchase to the three the user starts with. The list pages by
 * ten, and a tap on a message marks it read on the server.
 */
package com.telsalor.app.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.idleUntil
import com.telsalor.app.my.ui.activity.MessageActivity
import com.telsalor.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest : AppTest() {
    @Test
    fun messagesListLoadMoreAndRefreshAndATapMarksReadWithTheDot() {
        signIn("13800000001")
        buy(10) // 3 seed messages + 10 purchase messages, all unread
        val (home, mine) = openMineTab()
        // The badge shows the unread count: 3 seeded plus 10 bought is 13.
        idleUntil { mine.requireView().findViewById<TextView>(R.id.rtv_msg_tip).text.toString() == "13" }
        val screen = tapInto(home, mine.requireView().findViewById(R.id.messageTv)) as MessageActivity
        val adapter = screen.messageAdapter
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first page holds ten messages; scrolling to the last row loads the remaining three.
        idleUntil { adapter.data.size == 10 }
        list.scrollToPosition(adapter.itemCount - 1)
        settle()
        idleUntil { adapter.data.size == 13 }
        // Three messages came back, fewer than a page, so load-more ends.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        list.scrollToPosition(0)
        settle()
        val dot = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.msgUnreadDot).visibility }
        assertEquals(View.VISIBLE, dot())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap marks the message read in the adapter's data, after which the row's dot is
        // hidden.
        idleUntil { adapter.data[0].is_readed == 1 }
        settle()
        assertEquals(View.GONE, dot())

        // A refresh reloads only the first page. The read mark comes back from the server: the
        // first message is read, the other nine are not.
        pull(screen.findViewById(R.id.mRefLt))
        idleUntil { adapter.data.size == 10 }
        settle()
        assertEquals(listOf(1) + List(9) { 0 }, adapter.data.map { it.is_readed })
        assertEquals(View.GONE, dot())
    }
}
