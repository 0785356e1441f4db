/*
 * Shows the collection list in a vertical RecyclerView and asks the view model for the next page
 * when the user scrolls down near the end. bindData observes the collection list and subscribe
 * results through FragmentLoadObserver and starts the first load. onLoadingState tells the parent
 * HomeFragment to stop its refresh indicator once a refresh load ends.
 */
package com.telsalor.app.home.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.home.ui.HomeFragment
import com.telsalor.app.home.ui.adapter.HomeCollectionAdapter
import com.telsalor.app.home.viewmodel.HomeCollectionViewModel
import com.telsalor.app.home.viewmodel.LoadType
import kotlinx.android.synthetic.main.home_collection_fragment.*
import observer.FragmentLoadObserver

class HomeCollectionFragment : BaseMvvmFragment<HomeCollectionViewModel>() {


    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.home_collection_fragment
    }

    /** Set while a pull-to-refresh of this page waits for its list. */
    @JvmField var isRefreshing = false
    private var isScrollingDown = false
    private var canLoadMore = true

    override fun initViews(view: View) {
        collectionRecyclerView.layoutManager = LinearLayoutManager(context)


        collectionRecyclerView.addOnScrollListener(
            scrollListener
        )
        collectionRecyclerView.adapter = collectionAdapter
    }

    /**
     * Loads when the last fully visible position reaches itemCount - 2: with 12 items, positions
     * 10 and 11 qualify. With 2 items or fewer the threshold is not positive and nothing loads.
     * Near the end this runs on each qualifying scroll event.
     */
    fun loadMoreIfNeeded(recyclerView: RecyclerView, tag: String) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            val lastPosition = it.findLastCompletelyVisibleItemPosition()
            val totalItemCount = collectionAdapter.itemCount - 2
            // 当剩余2个item时，开始加载更多
            if (totalItemCount > 0 && lastPosition >= totalItemCount) {
                mViewModel.loadMoreCollectionData()
            }
        }
    }

    /**
     * Lazy, so the adapter is built on first use in initViews and reused afterwards.
     */
    private val collectionAdapter by lazy {
        HomeCollectionAdapter(activity, mViewModel)
    }

    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollingDown = dy > 0  // dy > 0 表示向下滚动
                if (canLoadMore && isScrollingDown) {
                    loadMoreIfNeeded(recyclerView, "onScrolled")
                }
            }

            /**
             * Direction is remembered from the last onScrolled, so this idle check only runs after
             * a downward scroll.
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滚动停止 且是向下滚动时，再次检查是否需要加载更多
                if (canLoadMore && isScrollingDown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded(recyclerView, "onScrollStateChanged")
                }
            }
        }
    }


    override fun bindData() {
        mViewModel.collectionList.observe(viewLifecycleOwner, FragmentLoadObserver(this, 0))
        mViewModel.loadCollectionData()
        mViewModel.collectionSubscribe.observe(viewLifecycleOwner, FragmentLoadObserver(this, 1))
    }

    /**
     * Acts only when a Refresh load ends; other load types, or a parent that is not a
     * HomeFragment, leave the indicator alone.
     */
    override fun onLoadingState(loading: Boolean) {
        if (mViewModel.loadType == LoadType.Refresh && !loading) {
            (parentFragment as? HomeFragment)?.stopRefreshing()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
