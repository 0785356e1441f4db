/*
 * Shows a paged list of owned records that can be refreshed by pulling down and grows as the user
 * nears its end. bindData subscribes DataObserver to updateData and fetches the first page. The
 * refresh gesture calls refreshCollections, while OwnedScrollListener calls loadMoreIfNeeded for
 * the next page. The listener shares scrolledDown between its two callbacks. onLoadingState ends
 * the refresh animation after a refresh-type load completes.
 */
package com.telsalor.app.giveaway.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.giveaway.adapter.MyOwnedAdapter
import com.telsalor.app.giveaway.viewmodel.MyOwnedViewModel
import com.telsalor.app.home.ui.view.XjEmptyView
import com.telsalor.app.home.viewmodel.LoadType
import kotlinx.android.synthetic.main.fragment_my_owned.*
import app.details.listeners.DataObserver

/**
 * Owned record fragment
 * */
class MyOwnedFragment : BaseMvvmFragment<MyOwnedViewModel>() {

    /**
     * Records whether the latest onScrolled call moved toward the end of the list.
     */
    private var scrolledDown = false
    /**
     * Public switch: when false, neither scroll callback asks for another page.
     */
    @JvmField
    var autoLoadMore = true
    override fun getLayoutId() = R.layout.fragment_my_owned

    private val myOwnedAdapter by lazy { MyOwnedAdapter() }
    override fun bindData() {

        mViewModel.updateData.observe(viewLifecycleOwner, DataObserver(this))
        mViewModel.firstCollections()
    }

    private val mOnScrollListener: RecyclerView.OnScrollListener by lazy {
        OwnedScrollListener(this)
    }

    /**
     * Keeps a fragment reference because the paging helper is static and needs the fragment's
     * flags, adapter and view model.
     */
    private class OwnedScrollListener(private val fragment: MyOwnedFragment) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reaching the idle state triggers a check only if the preceding movement was
            // downward.
            if (!fragment.autoLoadMore || !fragment.scrolledDown) return
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadMoreIfNeeded(fragment, recyclerView, "onScrollStateChanged")
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A positive dy means movement toward later items; a dy of zero or below resets the
            // flag.
            fragment.scrolledDown = dy > 0
            if (!fragment.autoLoadMore || !fragment.scrolledDown) return
            loadMoreIfNeeded(fragment, recyclerView, "onScrolled")
        }
    }

    fun getOwnedAdapter(): MyOwnedAdapter {
        return myOwnedAdapter
    }

    override fun initViews(view: View) {
        ownerRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_color)
        // Scales the refresh indicator and offsets it from -20 to 100 pixels.
        ownerRefreshLayout.setProgressViewOffset(true, -20, 100)
        ownerRefreshLayout.setColorSchemeResources(
            R.color.color_eccb81,
            R.color.color_eccb81,
            R.color.color_eccb81,
            R.color.color_textcolor
        )

        myOwnedRecyclerView.layoutManager = LinearLayoutManager(context)
        myOwnedRecyclerView.addOnScrollListener(mOnScrollListener)
        myOwnedRecyclerView.adapter = getOwnedAdapter()
        ownerRefreshLayout.setOnRefreshListener {

            mViewModel.refreshCollections()
        }

        // The empty placeholder is set only while a context is available.
        context?.let {
            getOwnedAdapter().setEmptyView(XjEmptyView(it).apply {
                setEmptyImage()
                setEmptyText(R.string.empty_data)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadingState(isLoading: Boolean) {
        // Only the end of a Refresh-type load stops the spinner; load-more runs leave it alone.
        if (mViewModel.loadType == LoadType.Refresh && !isLoading) {
            ownerRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * Requests the next page when the last fully visible position is at least itemCount - 2.
         * For example, with 6 items the threshold is 4, so position 4 or 5 triggers
         * loadMoreCollections. Lists of 2 items or fewer never trigger it, and a result of -1 (no
         * fully visible row) never meets the threshold.
         */
        private fun loadMoreIfNeeded(
            fragment: MyOwnedFragment,
            recyclerView: RecyclerView,
            from: String
        ) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val itemCount = fragment.getOwnedAdapter().itemCount
            val loadNextIndex = itemCount - 2
            if (loadNextIndex > 0) {
                val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                if (lastItem >= loadNextIndex) {
                    fragment.mViewModel.loadMoreCollections()
                }
            }
        }
    }

}
