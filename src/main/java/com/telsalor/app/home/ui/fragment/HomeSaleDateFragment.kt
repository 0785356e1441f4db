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
import com.telsalor.app.util.CalendarUtil
import com.telsalor.app.util.RRule
import kotlinx.android.synthetic.main.fragment_sale_date.*
import permission.PermissionManager

/**
 * Paged list of sale dates with pull-to-refresh, scroll-triggered load-more, per-item collect
 * toggling and adding a sale reminder to the system calendar.
 */
class HomeSaleDateFragment : BaseMvvmFragment<HomeSaleDateViewModel>(){

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Set from the sign of dy on every scroll callback; load-more is only checked while moving
     * toward the end of the list.
     */
    private var isScrollingDown = false
    /**
     * Cleared when a refresh starts and set again when refresh data arrives, so scrolling cannot
     * request a next page mid-refresh.
     */
    private var canLoadMore = true

    private val saleDateAdapter by lazy { HomeSaleDateAdapter(this, mViewModel) }

    override fun initViews(view: View) {
        saledateRecyclerView.layoutManager = LinearLayoutManager(context)
        saledateRecyclerView.addOnScrollListener(mOnScrollListener)
        saledateRecyclerView.adapter = saleDateAdapter
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout?.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout?.setColorSchemeResources(R.color.color_71747C, R.color.color_71747C, R.color.color_71747C, R.color.color_F5333F)
        swipeRefreshLayout?.setOnRefreshListener {
            // Blocks load-more until the refreshed list is delivered in bindData.
            canLoadMore = false
            mViewModel.refreshSaleDates()
        }
        // pos indexes the adapter's current list, so it must be read before the list is replaced
        // by a refresh.
        saleDateAdapter.onCollectClickListener = { pos ->
            val saleDataModel = saleDateAdapter.getList()[pos]
            mViewModel.subscribeCollectionSelf(saleDataModel.code)
        }

        saleDateAdapter.setOnSubscribeListener {
            PermissionManager.with(context).runtime()
                .permission(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
                .onGranted { _ ->
                    if (CalendarUtil.getAccountID(requireContext())<0){
                        CalendarUtil.addCalendarAccount(requireContext())
                        Toast.makeText(requireContext(),"还需要执行一次",Toast.LENGTH_SHORT).show()}
                    else{
                        val time=it.openTime
                        var resultid=0.toLong()
                        // Items with status 5 or without an open time add no event.
                        if (time!=null&&it.status!=5)
                        {
                            // openTime is expected as "yyyy.MM.dd HH:mm:ss", e.g. "2024.03.15
                            // 09:30:00" splits into [2024,03,15] and [09,30,00]; other shapes are
                            // skipped. A non-numeric part makes toInt throw.
                            val timeArray=time.split(" ")
                            if (timeArray.size>1)
                            {
                                val dateArray=timeArray[0].split(".")
                                val timeArray1=timeArray[1].split(":")
                                if (dateArray.size==3&&timeArray1.size==3)
                                {

                                    val eventId=CalendarUtil.checkAndAddEvent(requireContext(),"工银瑞信债券分级（封闭）",dateArray[0].toInt(),dateArray[1].toInt(),dateArray[2].toInt(),timeArray1[0].toInt(),timeArray1[1].toInt(),timeArray1[2].toInt(),"发售",false,"","")
                                    // -1 means the event already exists; the existing one is
                                    // looked up and deleted, so a second tap removes the reminder.
                                    if (eventId==-1L) {
                                        Toast.makeText(requireContext(),"今天已添加过",Toast.LENGTH_SHORT).show()
                                        resultid=CalendarUtil.getEvent(requireContext(),"工银瑞信债券分级（封闭）",dateArray[0].toInt(),dateArray[1].toInt(),dateArray[2].toInt(),timeArray1[0].toInt(),timeArray1[1].toInt(),timeArray1[2].toInt())
                                        if (resultid!=-1.toLong()) { CalendarUtil.deleteEvent(requireContext(), resultid) }
                                    }else
                                    {  CalendarUtil.setReg(eventId,dateArray[0].toInt(),dateArray[1].toInt(),dateArray[2].toInt(),timeArray1[0].toInt(),-10, RRule.FREQ_YEARLY)
                                        Toast.makeText(requireContext(),"设置成功，可以在系统日历中查看",Toast.LENGTH_SHORT).show() }

                                }
                            }
                        }
                    }
                }
                .onDenied { }
                .start()
        }
        // The empty view is only attached when the fragment still has a context.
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
        // A refresh replaces the whole list and re-enables load-more; any other load type appends,
        // and the !! throws if a null page is posted.
        mViewModel.saleDateList.observe(this, {
            if(mViewModel.loadType == LoadType.Refresh){
                swipeRefreshLayout?.isRefreshing = false
                canLoadMore = true
                saleDateAdapter.setList(it)
            }else{
                saleDateAdapter.addData(it!!)
            }
        })
        // First page is requested only after the observer is registered so the result is not
        // missed.
        mViewModel.loadSaleDatas()
        // Updates only the first item whose id matches; both collect states are set so the old and
        // current state agree after success.
        mViewModel.collectionSubscribe.observe(this, Observer { bean->
            swipeRefreshLayout?.isRefreshing = false
            if (bean.isSuccess()){
                val isCollect = bean.collectionStatus == 1; // 1 收藏，0未收藏
                val tag = if (isCollect) "收藏成功" else "取消收藏"
                showMessage(tag)
                val id = bean.id
                val list = saleDateAdapter.getList();
                for (i in list.indices){
                    val saleDateModel = list[i]
                    if (id == saleDateModel.id){
                        val anyId = bean.anyId
                        // A null anyId keeps the item's existing value.
                        anyId?.let {
                            saleDateModel.anyId = it
                        }
                        saleDateModel.collectStateOld = isCollect
                        saleDateModel.collectState = isCollect
                        saleDateAdapter.notifyItemChanged(i)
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
        // Only the end of a refresh stops the parent's refresh indicator; load-more completion
        // does not.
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
                // onScrolled runs on every frame of movement and onScrollStateChanged once the
                // list settles; both paths use the same checks.
                isScrollingDown = dy > 0
                if (canLoadMore && isScrollingDown) {
                    checkLoadMore(recyclerView, "onScrolled")
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (canLoadMore && isScrollingDown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView,"onScrollStateChanged")
                }
            }
        }
    }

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
        const val defaultValue = 0
    }
}
