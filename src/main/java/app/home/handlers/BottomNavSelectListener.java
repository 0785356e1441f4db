/*
 * One listener class serves four callbacks, each tied to one constructor: target and captured hold
 * the pair passed in, and each callback casts them back to the types of its own constructor.
 * Calling a callback on an instance built by another constructor throws ClassCastException.
 * Bottom-nav selection navigates and sets the home-only container's visibility. The calendar
 * callback hands a collection item to the sale-date view model. Banner taps dispatch the banner's
 * link. Load-more stops pull-to-refresh and requests the next order page.
 */
package app.home.handlers;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.navigation.NavController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsalor.app.R;
import com.telsalor.app.base.BaseMvvmFragment;
import com.telsalor.app.home.beans.CollectionBean;
import com.telsalor.app.home.beans.HomeBannerBean;
import com.telsalor.app.home.ui.HomeActivity;
import com.telsalor.app.home.ui.HomeFragment;
import com.telsalor.app.home.ui.fragment.HomeSaleDateFragment;
import com.telsalor.app.home.viewmodel.HomeSaleDateViewModel;
import com.telsalor.app.order.ui.fragment.OrderFragment;

import app.order.adapter.OrderItemAdapter;
import app.router.IntentLauncher;
import banner.OnItemClickListener;
import databinding.ActivityHomeBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener, Function0<Unit>, OnLoadMoreListener, OnItemClickListener {
 /**
  * First constructor argument: a NavController, HomeSaleDateFragment, OrderFragment or banner
  * list.
  */
 public final Object target;
 /**
  * Second constructor argument: a HomeActivity, CollectionBean, OrderItemAdapter or HomeFragment.
  */
 public final Object captured;

 @Override
 public Unit invoke() {
  // Requires the HomeSaleDateFragment constructor: the calendar permission was granted.
  BaseMvvmFragment fragment = (HomeSaleDateFragment) this.target;
  CollectionBean item = (CollectionBean) this.captured;
  Intrinsics.checkNotNullParameter(fragment, "this$0");
  Intrinsics.checkNotNullParameter(item, "$item");
  ((HomeSaleDateViewModel) fragment.getMViewModel()).addSystimeCalendar(item);
  return Unit.INSTANCE;
 }

 /**
  * Requires the List, HomeFragment constructor: a tap on banner page position opens its event link.
  */
 @Override
 public void onItemClick(int position) {
  // position indexes the banner list given to the constructor, so a position outside it throws.
  HomeBannerBean banner = (HomeBannerBean) ((List) this.target).get(position);
  HomeFragment homeFragment = (HomeFragment) this.captured;
  // A detached fragment has no context; in that case, or with an empty link, the tap does nothing.
  if (homeFragment.getContext() != null && !TextUtils.isEmpty(banner.getEvent_link())) {
   IntentLauncher.dispatch(homeFragment.getContext(), banner.getEvent_link());
  }
 }

 /**
  * Requires the OrderFragment, OrderItemAdapter constructor.
  */
 @Override
 public void onLoadMore() {
  OrderFragment orderFragment = (OrderFragment) this.target;
  OrderItemAdapter adapter = (OrderItemAdapter) this.captured;
  Intrinsics.checkNotNullParameter(orderFragment, "this$0");
  Intrinsics.checkNotNullParameter(adapter, "$this_apply");
  // Any pull-to-refresh in progress is stopped. A null layout skips only this step, and the
  // load-more steps still run.
  SwipeRefreshLayout swipeRefreshLayout = orderFragment.swipeRefreshLayout;
  if (swipeRefreshLayout != null) {
   swipeRefreshLayout.setRefreshing(false);
  }
  // Load-more is switched back on before loadNextPage starts.
  adapter.getLoadMoreModule().setEnableLoadMore(true);
  orderFragment.loadNextPage();
 }

 /**
  * Requires the NavController, HomeActivity constructor. Returning true lets the bottom bar mark
  * the tapped item as selected.
  */
 @Override
 public boolean onNavigationItemSelected(MenuItem menuItem) {
  NavController navController = (NavController) this.target;
  HomeActivity homeActivity = (HomeActivity) this.captured;
  Intrinsics.checkNotNullParameter(navController, "$navController");
  Intrinsics.checkNotNullParameter(homeActivity, "this$0");
  Intrinsics.checkNotNullParameter(menuItem, "item");
  // The menu item id is passed as the navigation id, so menu ids must match the nav graph.
  navController.navigate(menuItem.getItemId());
  // The home tab reshows the container only when it is hidden and has children, so an empty
  // container stays out of view.
  if (menuItem.getItemId() == R.id.tab_home_fragment) {
   ActivityHomeBinding binding = homeActivity.binding;
   // A null binding always ends in an exception. throw null raises NullPointerException if
   // throwUninitializedPropertyAccessException returns.
   if (binding == null) {
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() != View.VISIBLE) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     Intrinsics.throwUninitializedPropertyAccessException("binding");
     throw null;
    } else if (binding2.homeOnlyContainer.getChildCount() > 0) {
     ActivityHomeBinding binding3 = homeActivity.binding;
     if (binding3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
     } else {
      binding3.homeOnlyContainer.setVisibility(View.VISIBLE);
     }
    }
   }
  } else if (menuItem.getItemId() == R.id.tab_dog_fragment) {
   // The sale-date and mine tabs hide the container.
   ActivityHomeBinding binding = homeActivity.binding;
   if (binding == null) {
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() == View.VISIBLE) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     Intrinsics.throwUninitializedPropertyAccessException("binding");
     throw null;
    }
    binding2.homeOnlyContainer.setVisibility(View.GONE);
   }
  } else if (menuItem.getItemId() == R.id.tabMineFragment) {
   ActivityHomeBinding binding = homeActivity.binding;
   if (binding == null) {
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() == View.VISIBLE) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     Intrinsics.throwUninitializedPropertyAccessException("binding");
     throw null;
    }
    binding2.homeOnlyContainer.setVisibility(View.GONE);
   }
  }
  // Other menu ids only navigate. Every path that does not throw returns true.
  return true;
 }

 public BottomNavSelectListener(NavController navController, HomeActivity homeActivity) {
  this.target = navController;
  this.captured = homeActivity;
 }

 public BottomNavSelectListener(HomeSaleDateFragment homeSaleDateFragment, CollectionBean collectionBean) {
  this.target = homeSaleDateFragment;
  this.captured = collectionBean;
 }

 public BottomNavSelectListener(OrderFragment orderFragment, OrderItemAdapter orderItemAdapter) {
  this.target = orderFragment;
  this.captured = orderItemAdapter;
 }

 public BottomNavSelectListener(List list, HomeFragment homeFragment) {
  this.target = list;
  this.captured = homeFragment;
 }
}
