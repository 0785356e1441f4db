/*
 * Shows the sale calendar in a RecyclerView with pull-to-refresh and scroll-triggered paging, all
 * driven by HomeSaleDateViewModel. Refresh, the first load and load-more all go through the view
 * model. The saleDateList observer reads the view model's loadType to decide whether to replace
 * the adapter data or append to it. The canLoadMore flag is cleared when a refresh starts and set
 * again when refreshed data arrives, so paging waits for the refresh. Subscribing a row goes to
 * the server first, and a successful reply marks the matching row and passes it to the adapter's
 * subscribe listener.
 */
package com.telsalor.app.home.ui.fragment

import android.Manifest
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.home.ui.HomeFragment
import com.telsalor.app.home.ui.adapter.HomeSaleDateAdapter
import com.telsalor.app.home.ui.view.XjEmptyView
import com.telsalor.app.home.viewmodel.HomeSaleDateViewModel
import com.telsalor.app.home.viewmodel.LoadType
import kotlinx.android.synthetic.main.fragment_sale_date.*
import app.home.handlers.BottomNavSelectListener
import permission.PermissionHelper

class HomeSaleDateFragment : BaseMvvmFragment<HomeSaleDateViewModel>(){

    /**
     * Looked up from the fragment's view in initViews, so it is null before that and every use
     * goes through ?.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Holds the direction of the last onScrolled delta, so onScrollStateChanged can limit its
     * check to a downward scroll that has come to rest.
     */
    private var isScrollingDown = false
    /**
     * Gates paging: false from the moment a pull-to-refresh starts until the refreshed list is
     * delivered, so no load-more is triggered during a refresh.
     */
    private var canLoadMore = true

    /**
     * Built on first access in initViews; the same instance is shared with the observers in
     * bindData.
     */
    private val saleDateAdapter by lazy { HomeSaleDateAdapter(this, mViewModel) }

    override fun initViews(view: View) {
        saledateRecyclerView.layoutManager = LinearLayoutManager(context)
        saledateRecyclerView.addOnScrollListener(mOnScrollListener)
        saledateRecyclerView.adapter = saleDateAdapter
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(R.color.white)
        // The spinner starts 20 px above the top and settles 100 px down, and the true flag makes
        // it scale as it appears.
        swipeRefreshLayout?.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout?.setColorSchemeResources(R.color.color_71747C, R.color.color_71747C, R.color.color_71747C, R.color.color_F5333F)
        swipeRefreshLayout?.setOnRefreshListener {
            canLoadMore = false
            mViewModel.refreshSaleDatas()
        }
        // A row's subscribe button asks the server to subscribe it; once subscribed, the calendar
        // reminder is added (setOnSubscribeListener).
        saleDateAdapter.onBeanClickListener = { saleDataModel ->
            mViewModel.reqCollectionSubscribe(saleDataModel.id)
        }

        saleDateAdapter.setOnSubscribeListener {
            // The reminder needs both calendar permissions; when they are granted,
            // BottomNavSelectListener receives this fragment and the subscribed row, and a denial
            // does nothing.
            PermissionHelper.getComponent(context).requestFactory
                .requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
                .onGranted(BottomNavSelectListener(this, it))
                .onDenied { }
                .start()
        }
        // The empty view is installed only when the fragment has a context.
        context?.let {
            saleDateAdapter.setEmptyView(
                XjEmptyView(it).apply {
                    setEmptyImage()
                    setEmptyText(text = "暂无发售日历")
                }
            )
        }
    }

    override fun bindData() {
        mViewModel.saleDateList.observe(viewLifecycleOwner, {
            // Refresh results replace the list, stop the spinner and re-enable paging; any other
            // load type appends the page to the current data.
            if(mViewModel.loadType == LoadType.Refresh){
                swipeRefreshLayout?.isRefreshing = false
                canLoadMore = true
                saleDateAdapter.setList(it.list)
            }else{
                // This path unwraps the emitted value with !!, so a null emission throws here.
                saleDateAdapter.addData(it!!.list)
            }
        })
        // The first load is requested after the list observer is registered, so its result reaches
        // the adapter.
        mViewModel.loadSaleDatas()
        // Updates only the first item whose id matches; the header row shifts the adapter position.
        mViewModel.collectionSubscribe.observe(viewLifecycleOwner, Observer { bean->
            swipeRefreshLayout?.isRefreshing = false
            if (bean.isSuccess()){
                showMessage("预约成功")
                val id = bean.data
                val list = saleDateAdapter.data
                for (i in list.indices){
                    val saleDateModel = list[i]
                    if (id == saleDateModel.id){
                        // Setting 1 before notifyItemChanged lets the rebound row show the
                        // subscribed state.
                        saleDateModel.subscribe_state = 1
                        saleDateAdapter.notifyItemChanged(i + saleDateAdapter.headerLayoutCount)
                        // Passes the updated row to the adapter's subscribe listener, if one is
                        // set.
                        saleDateAdapter.subscribeListener?.invoke(saleDateModel)
                        break
                    }
                }
            }else{
                showMessage(bean.msg)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_sale_date

    override fun onLoadingState(isLoading: Boolean) {
        // Only the end of a refresh reaches the parent; the as? cast skips any parent that is not
        // HomeFragment.
        if (mViewModel.loadType == LoadType.Refresh && !isLoading){
            (parentFragment as? HomeFragment)?.stopRefreshing()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val mOnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollingDown = dy > 0
                if (canLoadMore && isScrollingDown) {
                    checkLoadMore(recyclerView, "onScrolled")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs a second check when a downward scroll stops, so the final resting position
                // is also tested.
                if (canLoadMore && isScrollingDown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView,"onScrollStateChanged")
                }
            }
        }
    }

    /**
     * Requests the next page when the list has more than four items and the last fully visible
     * item is one of the last three. For example, with 10 items, last position 7 gives 7 >= 10 -
     * 3, so loadMoreSaleDatas runs, while position 6 does nothing.
     */
    private fun checkLoadMore(recyclerView: RecyclerView, method: String) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val totalItemCount = saleDateAdapter.itemCount
            // 仅当总 item 数超过 4 时才处理
            if (totalItemCount - 4 > defaultValue) {
                val lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition()
                // 最后一个完全可见的 item 已进入倒数 3 个以内时加载更多
                if (lastVisibleItemPos >= totalItemCount - 3) {
                    mViewModel.loadMoreSaleDatas()
                }
            }
        }
    }


    companion object {
        /**
         * Threshold compared with itemCount - 4 in checkLoadMore; at 0, paging needs at least five
         * items.
         */
        const val defaultValue = 0
    }
}
