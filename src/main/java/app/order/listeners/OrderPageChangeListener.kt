package app.order.listeners

import androidx.viewpager.widget.ViewPager
import com.telsalor.app.order.ui.activity.OrderActivity

/**
 * Keeps the order tabs in step with the pager: a swipe marks the new page's tab.
 */
class OrderPageChangeListener(private val activity: OrderActivity) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * Does nothing while the activity has no tabLayout.
     */
    override fun onPageSelected(position: Int) {
        activity.tabLayout?.updateTabSelection(position)
    }
}
