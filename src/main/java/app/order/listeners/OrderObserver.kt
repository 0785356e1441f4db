package app.order.listeners

import androidx.lifecycle.Observer
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.State
import com.telsalor.app.order.bean.OrderDetailListBean
import com.telsalor.app.order.ui.fragment.OrderFragment

/**
 * Observer of the order list page; kind 0 gets the cancel result (success reloads the list),
 * kind 1 gets a page of orders (page 1 replaces the list, later pages are appended).
 */
class OrderObserver(private val fragment: OrderFragment, private val kind: Int) : Observer<BaseData<*>> {

    override fun onChanged(data: BaseData<*>) {
        when (kind) {
            // A failed cancel leaves the list as it is; only success reloads.
            0 -> if (data.state == State.Success) fragment.refreshOrders()
            else -> {
                // The refresh spinner stops whether or not the page arrived.
                fragment.swipeRefreshLayout?.isRefreshing = false
                val loadMore = fragment.adapter.loadMoreModule
                val page = data.data as? OrderDetailListBean
                // A failed call or a body that isn't an OrderDetailListBean both mark the
                // load-more footer failed.
                if (data.state != State.Success || page == null) {
                    loadMore.loadMoreFail()
                } else {
                    // pageNo 1 or less replaces the list, so a refresh drops old rows. With total
                    // 20 and 20 rows held, loading ends.
                    if (fragment.pageNo <= 1) fragment.adapter.setList(page.list) else fragment.adapter.addData(page.list)
                    fragment.orders = fragment.adapter.data
                    // Every order is loaded once the list holds the total.
                    if (fragment.adapter.data.size >= page.total) loadMore.loadMoreEnd() else loadMore.loadMoreComplete()
                }
                // loadNextPage paused the countdown while the page loaded.
                fragment.countDownTimer?.resume()
            }
        }
    }
}
