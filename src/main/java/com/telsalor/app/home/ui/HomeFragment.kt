/*
 * Shows the home tab: a pull-to-refresh layout around a collapsing app bar, with a top banner, a
 * horizontal goods tab list and a ViewPager2 of goods pages. Data comes from HomeViewModel.
 * bindData observes banners, goods tabs and notices through HomeFragmentObserver instances and
 * then starts the banner load. Clicks and refresh go to HomeFragmentClickListener, and app bar
 * scrolling to AppBarOffsetListener. Paging the ViewPager2 keeps the tab list's selected flag in
 * step with the visible page.
 */
package com.telsalor.app.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.home.beans.HomeBannerBean
import com.telsalor.app.home.ui.adapter.HomeGoodsTabAdapter
import com.telsalor.app.home.viewmodel.HomeViewModel
import com.telsalor.app.util.dpToPx
import com.telsalor.app.util.loadRoundedImage
import kotlinx.android.synthetic.main.home_fragment_home.*
import banner.BannerHolderCreator
import app.home.handlers.AppBarOffsetListener
import app.home.handlers.HomeFragmentClickListener
import app.home.handlers.HomeFragmentObserver
import app.home.adapter.HomeGoodsPagerAdapter

class HomeFragment : BaseMvvmFragment<HomeViewModel>(){


    override fun getLayoutId() = R.layout.home_fragment_home

    /**
     * Exposed as a plain JVM field so code outside this class can set and read it directly; it
     * stays null until assigned.
     */
    @JvmField var goodsPagerAdapter: HomeGoodsPagerAdapter? = null

    /**
     * Created on first access and held by the fragment instance, so the same adapter is reused if
     * the view is recreated.
     */
    internal val goodsTabAdapter :HomeGoodsTabAdapter by lazy {
        HomeGoodsTabAdapter()
    }


    override fun bindData() {
        // Observers are tied to viewLifecycleOwner so they are dropped when the view is destroyed;
        // if bannerList is null, no banner observer is added.
        mViewModel.bannerList?.observe(viewLifecycleOwner, HomeFragmentObserver(this,0))
        mViewModel.goodsTabBean.observe(viewLifecycleOwner, HomeFragmentObserver(this,1))
        mViewModel.noticeBean.observe(viewLifecycleOwner, HomeFragmentObserver(this,2))
        // The load is started only after all three observers are registered.
        mViewModel.loadBannerData()
    }

    fun stopRefreshing() {
        if (houseRefreshLayout.isRefreshing) {
            houseRefreshLayout.isRefreshing = false
        }
    }

    override fun initViews(view: View) {

        houseRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        // Pixel offsets for the refresh spinner: it starts 20 px above the top and comes to rest
        // 100 px down, with the scale animation on.
        houseRefreshLayout.setProgressViewOffset(true, -20, 100)
        houseRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.color_656D78
        )
        homeTopBanner.loPageTurningPoint.visibility =  View.VISIBLE

        // Lifts the page indicator 4 dp above the banner's bottom edge; the layout params are
        // assigned back so the new margin takes effect.
        val indicatorBottomMargin = homeTopBanner.context.dpToPx(4F)
        val indicatorParams = homeTopBanner.loPageTurningPoint.layoutParams as RelativeLayout.LayoutParams
        indicatorParams.setMargins(0, 0, 0, indicatorBottomMargin)
        homeTopBanner.loPageTurningPoint.layoutParams = indicatorParams
        homeTopBanner.setPageIndicator(intArrayOf( R.drawable.home_banner_indicator_normal,  R.drawable.home_banner_indicator_selected))

        rvTabGoods.setHasFixedSize(true)
        rvTabGoods.adapter = goodsTabAdapter

        goodsTabAdapter.setOnItemClickListener(HomeFragmentClickListener(this,0))

        homeViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(position: Int) {
                // Page callbacks can arrive after the fragment is detached; a null context skips
                // the update.
                context ?: return
                var prePosition = DEFAULT_INDEX
                // Exactly one tab, the one whose index equals the page position, ends up selected;
                // a position past the list end leaves none selected.
                goodsTabAdapter.data.forEachIndexed { index, item ->
                    item.selected  = position == index
                }
                goodsTabAdapter.notifyDataSetChanged()

            }

        })

        homeAppBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))

        houseRefreshLayout.setOnRefreshListener(HomeFragmentClickListener(this,1))
    }

    inner class BannerHolder: BannerHolderCreator {
        lateinit var imageView: ImageView
        /**
         * The created view is kept in imageView, which displayBanner draws into, so displayBanner
         * must run after createImageView.
         */
        override fun createImageView(context: Context?): View {
            imageView = ImageView(context).apply{
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return imageView
        }

        override fun displayBanner(
            context: Context?,
            position: Int,
            data: Any?
        ) {
            (data as HomeBannerBean?)?.cover?.let { cover -> imageView.loadRoundedImage(cover,13F) }
        }
    }


    companion object{
        const val DEFAULT_INDEX = 0

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
