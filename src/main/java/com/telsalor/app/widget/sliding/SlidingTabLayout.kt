/*
 * Builds one TextView tab per title inside tabStrip. setViewPager must run first: it stores the
 * pager, rebuilds the tabs and styles the pager's current page. updateTabSelection only restyles
 * existing children and no page listener is registered here, so the caller must call it on page
 * changes.
 */
package com.telsalor.app.widget.sliding

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.listener.SharedClickListener

/**
 * Row of text tabs over a ViewPager: one tab per title, sharing the width. A tap on a tab
 * (SharedClickListener kind 20) moves the pager; updateTabSelection marks the current tab.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Tab selection callbacks. */
    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }

    val tabStrip = LinearLayout(context)
    var viewPager: ViewPager? = null
    var tabSelectionListener: OnTabSelectListener? = null
    var smoothScroll = false

    init {
        // fillViewport stretches the strip to at least the visible width, which the tab weights
        // then split.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        this.viewPager = viewPager
        // Old tabs are removed first, so calling again with new titles replaces them rather than
        // appending.
        tabStrip.removeAllViews()
        for (title in titles) {
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setOnClickListener(SharedClickListener(this@SlidingTabLayout))
            }
            // Zero width with weight 1 splits the strip equally: three tabs on a 360 px strip get
            // 120 px each.
            tabStrip.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabSelection(viewPager.currentItem)
    }

    fun updateTabSelection(position: Int) {
        for (i in 0 until tabStrip.childCount) {
            // The cast expects only setViewPager's TextViews in the strip; a position outside 0
            // until childCount leaves every tab unselected.
            val tab = tabStrip.getChildAt(i) as TextView
            val selected = i == position
            tab.setTextColor(if (selected) Color.parseColor("#191919") else Color.parseColor("#999999"))
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
