/*
 * Tracks a PaymentAdapter's load-more footer as a status machine. checkAndLoadMore starts loads
 * near the list end, loadMore sets Loading and calls the listener, and the completion, end and
 * enable calls move the status on and notify the adapter at the footer slot. canLoadMore gates
 * every step.
 */
package app.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.PaymentAdapter
import app.loadmore.view.LoadMoreView
import app.refresh.RefreshCallback
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class LoadMoreModule(
    val adapter: PaymentAdapter<*, *>
) {

     var loadMoreStatus: LoadMoreStatus = LoadMoreStatus.Complete
     var autoLoadMore = true
     var enabled = false
     var loadMoreEnd = false
     var loadMoreView: LoadMoreView = LoadMoreDefaults.defaultLoadMoreView
     var preloadEnabled = true
     var initialized = true
     var loadMoreListener: RefreshCallback? = null
     var preloadOffset = 1 // i.e. what position to trigger loadMore, counting from end. (eg. offset to last item)

    /**
     * Loads only when position is within preloadOffset of the end; with 20 items and offset 1,
     * only position 19 or later triggers, and only from Complete.
     */
    fun checkAndLoadMore(position: Int) {
        if (!preloadEnabled) return
        if (!canLoadMore()) return
        if (position < adapter.itemCount - preloadOffset) return
        if (loadMoreStatus != LoadMoreStatus.Complete) return
        if (loadMoreStatus == LoadMoreStatus.Loading) return
        if (!autoLoadMore) return
        loadMore()
    }

    fun checkFullPage() {
        // With initialized at its default of true this returns at once; otherwise auto loading is
        // switched off and a check is posted 50 ms later.
        if (initialized) return
        autoLoadMore = false
        val optRv = adapter.recyclerView
        optRv?.layoutManager?.let { layoutManager->
            if (layoutManager is LinearLayoutManager) {
                optRv.postDelayed(CheckFullPageRunnable(this, layoutManager), 50)
            } else if (layoutManager is StaggeredGridLayoutManager) {
                optRv.postDelayed(CheckFullPageRunnable(layoutManager, this), 50)
            }
        }
    }

    /**
     * The slot follows data, header and footer: 10 items with both give 12; -1 while the empty
     * view shows.
     */
    fun getLoadMoreViewPosition(): Int {
        if (adapter.hasEmptyView()) {
            return -1
        }
        var position = adapter.data.size + if (adapter.hasHeaderLayout()) 1 else 0
        if (adapter.hasFooterLayout()) {
            position++
        }
        return position
    }

    /**
     * Needs a listener, enabled set, non-empty data, and no final End.
     */
    fun canLoadMore(): Boolean {
        if (loadMoreListener == null || !enabled) {
            return false
        }
        if (loadMoreStatus == LoadMoreStatus.End && loadMoreEnd) {
            return false
        }
        return adapter.data.isNotEmpty()
    }

    /**
     * With a RecyclerView the listener is posted, so it runs after this call returns; without one
     * it runs at once.
     */
    fun loadMore() {
        loadMoreStatus = LoadMoreStatus.Loading
        val optRv = adapter.recyclerView
        if (optRv == null) {
            loadMoreListener?.onLoadMore()
        } else {
            optRv.post { loadMoreListener?.onLoadMore() }
        }
    }

    fun loadMoreComplete() {
        if (!canLoadMore()) return
        loadMoreStatus = LoadMoreStatus.Complete
        adapter.notifyItemChanged(getLoadMoreViewPosition())
        checkFullPage()
    }

    fun loadMoreLoading() {
        if (loadMoreStatus == LoadMoreStatus.Loading) return
        loadMoreStatus = LoadMoreStatus.Loading
        adapter.notifyItemChanged(getLoadMoreViewPosition())
        loadMore()
    }

    /**
     * isEnd true removes the footer item; false keeps it, redrawn as End.
     */
    fun loadMoreEnd(isEnd: Boolean = false) {
        if (!canLoadMore()) return
        loadMoreEnd = isEnd
        loadMoreStatus = LoadMoreStatus.End
        if (loadMoreEnd) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition())
        } else {
            adapter.notifyItemChanged(getLoadMoreViewPosition())
        }
    }

    fun setEnableLoadMore(enable: Boolean) {
        // Comparing visibility before and after means the footer is inserted or removed only when
        // it really changes.
        val oldEnable = canLoadMore()
        enabled = enable
        val newEnable = canLoadMore()
        if (oldEnable) {
            if (!newEnable) {
                adapter.notifyItemRemoved(getLoadMoreViewPosition())
            }
        } else {
            if (newEnable) {
                loadMoreStatus = LoadMoreStatus.Complete
                adapter.notifyItemInserted(getLoadMoreViewPosition())
            }
        }
    }
}
