/*
 * Shows a two-page give-away screen: a ViewPager2 fed by GiveAwayPagerAdapter, tied to a TabLayout
 * that labels the recipient and record pages. initViews sets up the title bar and publishes the
 * activity in the companion's instance field. It then attaches the adapter, registers a page
 * callback that recolors the tabs, and finally attaches the tab mediator. Other screens open this
 * one through jumpToGiveAway, which only needs a Context.
 */
package com.telsalor.app.giveaway.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsalor.app.R
import com.telsalor.app.base.BaseActivity
import giveaway.GiveAwayPagerAdapter
import kotlinx.android.synthetic.main.activity_give_away.*
import app.listener.SharedClickListener

/** 赠送 */
class GiveAwayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_give_away

    override fun isUmPageStart(): Boolean = false

    override fun initViews() {
        super.initViews()
        // Each new GiveAwayActivity overwrites this static reference, so it points at the most
        // recently initialised screen.
        instance = this
        giveAwayTitlte.setTitle(getString(R.string.give_away))
        giveAwayTitlte.setLeftOnClickListener(SharedClickListener(this@GiveAwayActivity))
        // The adapter has to be set before TabLayoutMediator.attach() below, because attach throws
        // if the ViewPager2 has no adapter.
        giveAwayViewPager.adapter = giveAwayAdapter
        giveAwayViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Every tab is visited on each page change: the tab at the selected position gets
                // tab_selected_color and all others get color_999999. For example, selecting page
                // 1 of two colors tab 1 as selected and tab 0 gray. Tabs whose custom view is not
                // a TextView are left unchanged.
                for (index in 0 until giveAwayTab.tabCount) {
                    val tab: TabLayout.Tab? = giveAwayTab.getTabAt(index)
                    when (val customView = tab?.customView) {
                        is TextView -> {
                            val textView = customView
                            if (tab?.position == position) {
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        this@GiveAwayActivity,
                                        R.color.tab_selected_color
                                    )
                                )
                            } else {
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        this@GiveAwayActivity,
                                        R.color.color_999999
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
        // Only positions 0 and 1 get a label, so any extra page from the adapter would show an
        // untitled tab.
        TabLayoutMediator(giveAwayTab, giveAwayViewPager, TabLayoutMediator.TabConfigurationStrategy
        { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.donate_recipient)
                }
                1 -> {
                    tab.text = getString(R.string.donate_records)
                }
            }
        }).attach()
    }

    companion object {
        /** The last record screen opened. */
        @JvmField
        var instance: GiveAwayActivity? = null

        @JvmStatic
        fun jumpToGiveAway(context: Context) {
            context.startActivity(Intent(context, GiveAwayActivity::class.java))
        }
    }

    /**
     * Built lazily on first access in initViews, with this activity as its host.
     */
    private val giveAwayAdapter: GiveAwayPagerAdapter by lazy {
        GiveAwayPagerAdapter(
            this
        )
    }

}
