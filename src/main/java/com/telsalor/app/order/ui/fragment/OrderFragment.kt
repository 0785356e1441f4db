/*
 * Shows a paged list of orders for the order state passed in its arguments, and reloads it from
 * the first page on every resume. bindData reads the state and observes the view model's cancel
 * result and order list. initViews wires the list, pull-to-refresh and click dialogs, and for
 * states 0 and 1 it starts a long-running countdown timer. refreshOrders and loadNextPage share
 * pageNo and countDownTimer: each load freezes the timer, advances the page and asks the view
 * model for it.
 */
package com.telsalor.app.order.ui.fragment

import app.order.adapter.OrderItemAdapter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.order.ui.activity.OrderStateActivity
import com.telsalor.app.order.viewmodel.OrderViewModel
import app.dialog.keys.ConfirmDialogFragment
import app.home.handlers.BottomNavSelectListener
import app.order.OrderCountdownTimer
import app.order.listeners.OrderObserver
import appcontext.ContextProvider
import app.timer.PausableCountDownTimer

class OrderFragment : BaseMvvmFragment<OrderViewModel>() {
    override fun getLayoutId(): Int = R.layout.f_order
    lateinit var recyclerView: RecyclerView
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Built lazily on first use in initViews, with stable ids and load-more enabled; load-more is
     * handed to a BottomNavSelectListener built from this fragment and the adapter.
     */
    val adapter by lazy {
        OrderItemAdapter().apply { setHasStableIds(true) }.apply {
            loadMoreModule.isEnableLoadMore = true
        // 确保初始化时绑定监听器
        loadMoreModule.setOnLoadMoreListener(BottomNavSelectListener(this@OrderFragment, this))
            loadMoreModule.isEnableLoadMore = true
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
        @JvmStatic
        fun newInstance(orderState:Int) = OrderFragment().apply {
                arguments=Bundle().apply { putInt("order_state",orderState) }
        }

    }
    var orderState  = 0
    override fun bindData() {
        super.bindData()
        arguments?.apply {
            // Missing arguments or a missing key both give state 0.
            orderState = arguments?.getInt("order_state", 0) ?: 0
        }
        // One observer class handles both streams, told apart by the index 0 or 1.
        mViewModel.orderCancelState.observe(viewLifecycleOwner,OrderObserver(this, 0))
        mViewModel.myOrders.observe(viewLifecycleOwner,OrderObserver(this, 1))
    }
    fun loadNextPage() {
        // 暂停计时器
        countDownTimer?.let {
            // Locking on the timer keeps the paused flag, the remaining time and the queued
            // messages in step, and a finished timer is left untouched.
            synchronized(it) {
                if (!it.finished) {
                    it.paused = true
                    // Saves the time left on the elapsed-realtime clock and drops the handler's
                    // queued messages with what 1, so the countdown stops ticking.
                    it.remainingMillis =
                        it.endTimeMillis - SystemClock.elapsedRealtime().toLong()
                    it.handler.removeMessages(1)
                }
            }
        }
        // The page is advanced before the request, so numbering starts at 1: refreshOrders sets 0
        // and this makes it 1, and each later call asks for 2, 3 and so on.
        pageNo++
        mViewModel.myOrders(orderState,pageNo)
    }
    fun refreshOrders() {
        pageNo = INITIAL_INDEX
        loadNextPage()
    }
    override fun initViews(view:View){

        recyclerView = view.findViewById(R.id.fragment_order_rv)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        // 优化动画配置
        recyclerView.itemAnimator?.apply {
            changeDuration = 0 // 减少动画时间
        }

        adapter.removeEmptyView()  // 清除可能无效的旧视图
        adapter.setEmptyView(R.layout.view_empty_data)  // 设置新空视图

        swipeRefreshLayout?.apply {
            setProgressBackgroundColorSchemeResource(R.color.color_FEFEFE)
            // The spinner scales in, starting 20 px above the top and resting 100 px down.
            setProgressViewOffset(true,-20, 100)//设置起始默认位置
            setColorSchemeResources(
                R.color.color_CA0550,
                R.color.color_CA0550,
                R.color.color_CA0550,
                R.color.color_C9069F)

            setOnRefreshListener {
                refreshOrders()
            }
        }
        // Deleting asks first: only the confirm button calls orderPayCancel with the row's
        // orderNo, and cancel just closes the dialog.
        adapter.onActionClick = {it ->
            ConfirmDialogFragment.newInstance(onConfirm = {
                mViewModel.orderPayCancel(it.orderNo)
            }, onCancel = {
            },
                title = ContextProvider.get().getString(R.string.order_confirm_delete),
                confirmText = ContextProvider.get().getString(R.string.btn_text_confirm),
                cancelText = ContextProvider.get().getString(R.string.btn_cancel))
            .show(childFragmentManager, "DialogOkAndCancelFragment")
        }
        adapter.onItemClick = {it ->
            OrderStateActivity.startActivity(requireActivity(), it.orderNo, it.orderStatus)
        }
        // Only states 0 and 1 get a timer. Any earlier timer is cancelled first, so a recreated
        // view never leaves two running, and Long.MAX_VALUE keeps the timer from ending by itself.
        if(orderState==0|| orderState==1)
        {     countDownTimer?.cancel();
            countDownTimer = OrderCountdownTimer(Long.MAX_VALUE, this)
            countDownTimer?.start()}
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel();
    }

    var countDownTimer:PausableCountDownTimer?=null
   var pageNo=INITIAL_INDEX
    var orders: List<OrderDetailBean> =  ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
            // Every return to the screen reloads from the first page.
            refreshOrders()
    }
    // 自定义间距装饰（上下各5dp）
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Converts 5 dp to pixels with rounding. At density 3.0 this is 15.5, which gives 15
            // px, and top plus bottom leave a 30 px gap between neighbours.
            val spacing =
                (ContextProvider.get().resources.displayMetrics.density * 5 + 0.5f)
                    .toInt()
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }
}
