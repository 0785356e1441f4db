/*
 * Serves the refresh, load-more and item-tap hooks from one class; each calls the activity's view
 * model, and the pageIndex it sets on the activity is what MessageObserver later reads to replace
 * or append.
 */
package com.telsalor.app.my.listener

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.my.ui.activity.MessageActivity

/**
 * Message screen listener; kind 1 pull to refresh (page 1), kind 2 load the next page, kind 3 a
 * tapped message is marked read.
 */
class MessageClickListener(private val activity: MessageActivity, private val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    override fun onRefresh() {
        // Reset before the request so that MessageObserver replaces the list.
        activity.pageIndex = 1
        activity.mViewModel.myMessage(activity.pageIndex)
    }

    override fun onLoadMore() {
        // Raised before the request, so the answer is appended.
        activity.pageIndex++
        activity.mViewModel.myMessage(activity.pageIndex)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val message = adapter.data[position] as MessageBean
        // A missing id or type is sent as 0.
        activity.mViewModel.readMessage(message.id ?: 0, message.type ?: 0)
    }
}
