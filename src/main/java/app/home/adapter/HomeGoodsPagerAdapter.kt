/*
 * Gives a ViewPager2 one HomeCollectionFragment per entry of goodsTabs, with that entry's bean in
 * the fragment's arguments under GoodsTabBean.TAG. getItemCount returns the list size, so
 * createFragment gets positions from 0 up to goodsTabs.size minus one.
 */
package app.home.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telsalor.app.home.beans.GoodsTabBean
import com.telsalor.app.home.ui.fragment.HomeCollectionFragment

/** The home pager's pages: one HomeCollectionFragment per goods tab. */
class HomeGoodsPagerAdapter constructor(
    @JvmField val fragment: Fragment,
    val goodsTabs: List<GoodsTabBean>
) : FragmentStateAdapter(fragment) {


    override fun createFragment(position: Int): Fragment {
        val bean = goodsTabs.get(position)
        val collectionFragment = HomeCollectionFragment()
        val bundle = Bundle()
        // A null entry still gets a fragment, with an empty argument bundle.
        if (bean != null) {
            bundle.putParcelable(GoodsTabBean.TAG, bean)
        }
        collectionFragment.arguments = bundle
        return collectionFragment
    }

    override fun getItemCount(): Int {
        return goodsTabs.size
    }
}
