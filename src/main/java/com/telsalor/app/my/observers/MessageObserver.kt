/*
 * Applies view-model answers to MessageActivity's adapter; kind, fixed at construction, picks the
 * branch: 0 for list pages, any other value for read answers.
 */
package com.telsalor.app.my.observers

import androidx.lifecycle.Observer
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.State
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.my.bean.MessageListBean
import com.telsalor.app.my.ui.activity.MessageActivity

/**
 * Message screen observer; kind 0 gets a page of messages (page 1 replaces the list, later pages
 * are appended), kind 1 the read message, whose row loses its unread mark.
 */
class MessageObserver(private val activity: MessageActivity, private val kind: Int) : Observer<BaseData<*>> {

    override fun onChanged(data: BaseData<*>) {
        val adapter = activity.messageAdapter
        when (kind) {
            0 -> {
                activity.refreshLayout?.isRefreshing = false
                val page = data.data as? MessageListBean
                // A non-success state or data of another type shows a failed load-more footer and
                // the message.
                if (data.state != State.Success || page == null) {
                    adapter.loadMoreModule.loadMoreFail()
                    activity.showMessage(data.msg)
                    return
                }
                if (activity.pageIndex <= 1) adapter.setList(page.list) else adapter.addData(page.list)
                // Paging ends once the rows reach total: total 25 with 20 rows completes, with 25
                // it ends; a missing total counts as 0.
                if (adapter.data.size >= (page.total ?: 0)) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
            }
            else -> {
                val read = data.data as? MessageBean ?: return
                // Found by id, since the answer has no position; a message already gone from the
                // list is skipped.
                val position = adapter.data.indexOfFirst { it.id == read.id }
                if (data.state == State.Success && position >= 0) {
                    adapter.data[position].is_readed = 1
                    // Adds the header count to map the data index to the adapter position.
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }
            }
        }
    }
}
