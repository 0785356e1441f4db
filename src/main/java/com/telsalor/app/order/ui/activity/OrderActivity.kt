/*
 * Shows an order list screen: a title bar whose left image finishes the activity, and a pager with
 * one page per tab title, linked to a sliding tab strip. Views are looked up in initViews and
 * wired in bindData, which uses !! on them and so needs initViews to have run first. Page changes
 * go to an OrderPageChangeListener built with this activity.
 */
package com.telsalor.app.order.ui.activity

import app.order.adapter.OrderPagerAdapter
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.order.viewmodel.OrderViewModel
import com.telsalor.app.widget.TitleBar
import com.telsalor.app.widget.sliding.SlidingTabLayout
import com.telsalor.app.widget.viewpages.SuperViewPager
import app.order.listeners.OrderPageChangeListener

class OrderActivity : BaseMvvmActivity<OrderViewModel>() {
    companion object {
        const val defaultPage = 0
    }

    var titleBar: TitleBar? = null
    var viewPager: SuperViewPager? = null
    var tabLayout: SlidingTabLayout? = null

    val titles = arrayOf("全部", "待支付", "已支付", "已取消")

    /**
     * The page count comes from titles.size, so each added title adds a page; the adapter is
     * created on first access, in bindData.
     */
    val adapter by lazy { OrderPagerAdapter(supportFragmentManager, titles.size) }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun initViews() {
        super.initViews()
        titleBar = findViewById(R.id.titleBar)
        viewPager = findViewById(R.id.viewPager)
        // Keeps one page on each side of the current page alive.
        viewPager!!.offscreenPageLimit = 1
        tabLayout = findViewById(R.id.tabLayout)
    }

    override fun bindData() {
        titleBar!!.setTitle("我的订单")
        titleBar!!.setLeftImageVisible(true)
        titleBar!!.setUpLeftImage { finish() }
        viewPager?.adapter = adapter
        tabLayout!!.setViewPager(viewPager!!, titles)
        viewPager!!.addOnPageChangeListener(OrderPageChangeListener(this))
    }

    override fun isUmPageStart(): Boolean = false

}
