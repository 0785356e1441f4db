/*
 * Supplies a fixed number of order-list pages, each an OrderFragment created from its position.
 * Created fragments are kept in a map of soft references, so getItem hands back the same instance
 * while it is still reachable. It builds a new one only after the reference has been cleared.
 */
package app.order.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telsalor.app.order.ui.fragment.OrderFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read by getCount on every call, so it defines how many pages the pager shows.
     */
    public int pageCount;

    public Map<Integer, SoftReference<Fragment>> fragmentCache = new HashMap<>();

    public OrderPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally does not call super, so pages are never destroyed.
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A key can be present while its soft reference has been cleared by the garbage collector;
        // the null result then falls through to re-creation below.
        if (fragmentCache.containsKey(position)) {
            SoftReference<Fragment> softReference = fragmentCache.get(position);

            if (softReference != null) {
                fragment = softReference.get();
            }
        }

        if (fragment == null) {
            // Positions 0 to 3 each build OrderFragment.newInstance with the same index.
            switch (position) {
                case 0:
                    fragment = OrderFragment.newInstance(0);
                    break;
                case 1:
                    fragment = OrderFragment.newInstance(1);
                    break;
                case 2:
                    fragment = OrderFragment.newInstance(2);
                    break;
                case 3:
                    fragment = OrderFragment.newInstance(3);
                    break;
            }

            // Replaces any cleared entry for this position, so the next call reuses the new
            // fragment.
            fragmentCache.put(position, new SoftReference<Fragment>(fragment));
        }

        return fragment;
    }
}
