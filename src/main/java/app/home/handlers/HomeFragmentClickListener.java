/*
 * Handles two home-screen gestures for one HomeFragment. A tap on a tab item moves the goods
 * ViewPager2 to that position, and a pull-to-refresh reloads data. The refresh reloads the
 * collection page only when it is the current page at index 0. It then asks the fragment's view
 * model for banners. When the host is HomeActivity, it also asks the activity's view model for the
 * notice, system config and update config.
 */
package app.home.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.telsalor.app.R;
import com.telsalor.app.base.BaseMvvmActivity;
import com.telsalor.app.home.ui.HomeActivity;
import com.telsalor.app.home.ui.HomeFragment;
import com.telsalor.app.home.ui.fragment.HomeCollectionFragment;
import com.telsalor.app.home.viewmodel.HomeViewModel;
import com.telsalor.app.widget.SunnySwipeRefreshLayout;

import app.home.adapter.HomeGoodsPagerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragmentClickListener implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
 public final HomeFragment fragment;

 public HomeFragmentClickListener(HomeFragment homeFragment, int type) {
  this.fragment = homeFragment;
 }

 @Override
 public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
  // The adapter position is used directly as the page index, so tab items and pages must be in the
  // same order.
  Intrinsics.checkNotNullParameter(this.fragment, "this$0");
  ((ViewPager2) this.fragment._$_findCachedViewById(R.id.homeViewPager)).setCurrentItem(position);
 }

 @Override
 public void onRefresh() {
  Intrinsics.checkNotNullParameter(this.fragment, "this$0");
  int currentItem = ((ViewPager2) this.fragment._$_findCachedViewById(R.id.homeViewPager)).getCurrentItem();
  HomeGoodsPagerAdapter goodsPagerAdapter = this.fragment.goodsPagerAdapter;
  if (goodsPagerAdapter != null) {
   // ViewPager2 tags its page fragments "f" + position
   Fragment page = goodsPagerAdapter.fragment.getChildFragmentManager().findFragmentByTag("f" + currentItem);
   // Any other page, or no fragment under that tag, skips the collection reload; banners and
   // config still reload.
   if (currentItem == 0 && page instanceof HomeCollectionFragment) {
    HomeCollectionFragment collectionFragment = (HomeCollectionFragment) page;
    SunnySwipeRefreshLayout refreshLayout = (SunnySwipeRefreshLayout) this.fragment._$_findCachedViewById(R.id.houseRefreshLayout);
    collectionFragment.isRefreshing = true;
    collectionFragment.getMViewModel().refreshCollectionData();
   }
  }
  this.fragment.getMViewModel().reqHomeBanner();
  FragmentActivity activity = this.fragment.getActivity();
  // A host other than HomeActivity gives null, which skips the activity-level requests.
  BaseMvvmActivity homeActivity = activity instanceof HomeActivity ? (HomeActivity) activity : null;
  if (homeActivity != null) {
   ((HomeViewModel) homeActivity.getMViewModel()).reqHomeNotice();
   ((HomeViewModel) homeActivity.getMViewModel()).getSysconFig();
   ((HomeViewModel) homeActivity.getMViewModel()).getAppUpdateConfig();
  }
 }
}
