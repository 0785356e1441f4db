package giveaway

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telsalor.app.giveaway.ui.MyDonatedFragment
import com.telsalor.app.giveaway.ui.MyOwnedFragment

/**
 * The two pages of GiveAwayActivity: 0 the records received (我的受赠), 1 the records given
 * (我的转赠).
 */
class GiveAwayPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 gives the owned page. The count is fixed at 2.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) MyDonatedFragment() else MyOwnedFragment()
}
