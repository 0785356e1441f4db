package app.home.handlers;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsalor.app.R;
import com.telsalor.app.base.BaseMvvmFragment;
import com.telsalor.app.home.beans.CollectionBean;
import com.telsalor.app.home.ui.HomeActivity;
import com.telsalor.app.home.ui.HomeFragment;
import com.telsalor.app.home.ui.fragment.HomeSaleDateFragment;
import com.telsalor.app.home.viewmodel.HomeSaleDateViewModel;
import com.telsalor.app.order.ui.fragment.OrderFragment;

import app.order.adapter.OrderItemAdapter;
import databinding.ActivityHomeBinding;

import java.util.List;

import app.kotlin.util.g_2;

/**
 * Field types depend on the constructor used. Each callback casts to one pairing, so calling it on
 * an instance built by another constructor throws ClassCastException.
 */
public final class BottomNavSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener, r2.d_2, z3.a_2, u.b_2 {
 public final Object target;
 public final Object captured;

 @Override
 public void a(Object obj) {
  // Requires the HomeSaleDateFragment constructor. The delivered list is not read.
  BaseMvvmFragment fragment = (HomeSaleDateFragment) this.target;
  CollectionBean item = (CollectionBean) this.captured;
  List list = (List) obj;
  int defaultIndex = HomeSaleDateFragment.DEFAULT_INDEX;
  g_2.e(fragment, "this$0");
  g_2.e(item, "$item");
  ((HomeSaleDateViewModel) fragment.getMViewModel()).addSystimeCalendar(item);
 }

 @Override
 public void b() {
  // Requires the OrderFragment constructor. Stops the refresh spinner before loading the next
  // page.
  OrderFragment orderFragment = (OrderFragment) this.target;
  t.c_2 adapter = (OrderItemAdapter) this.captured;
  g_2.e(orderFragment, "this$0");
  g_2.e(adapter, "$this_apply");
  SwipeRefreshLayout swipeRefreshLayout = orderFragment.swipeRefreshLayout;
  if (swipeRefreshLayout != null) {
   swipeRefreshLayout.setRefreshing(false);
  }
  adapter.k().i(true);
  orderFragment.loadNextPage();
 }

 @Override
 public boolean onNavigationItemSelected(MenuItem menuItem) {
  // Requires the NavController constructor.
  NavController navController = (NavController) this.target;
  HomeActivity homeActivity = (HomeActivity) this.captured;
  int noFlags = HomeActivity.NO_FLAGS;
  g_2.e(navController, "$navController");
  g_2.e(homeActivity, "this$0");
  g_2.e(menuItem, "item");
  // Navigation happens first. The container's visibility is adjusted afterwards.
  navController.navigate(menuItem.getItemId());
  if (menuItem.getItemId() == R.id.navigation_home) {
   ActivityHomeBinding binding = homeActivity.binding;
   // A null binding always ends in an exception. throw null raises NullPointerException if g_2.m
   // returns.
   if (binding == null) {
    g_2.m("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() != 0) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     g_2.m("binding");
     throw null;
    } else if (binding2.homeOnlyContainer.getChildCount() > 0) {
     ActivityHomeBinding binding3 = homeActivity.binding;
     if (binding3 == null) {
      g_2.m("binding");
      throw null;
     } else {
      binding3.homeOnlyContainer.setVisibility(0);
     }
    }
   }
  } else if (menuItem.getItemId() == R.id.navigation_notifications) {
   // The notifications and dashboard tabs hide the container.
   ActivityHomeBinding binding = homeActivity.binding;
   if (binding == null) {
    g_2.m("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() == 0) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     g_2.m("binding");
     throw null;
    }
    binding2.homeOnlyContainer.setVisibility(8);
   }
  } else if (menuItem.getItemId() == R.id.navigation_dashboard) {
   ActivityHomeBinding binding = homeActivity.binding;
   if (binding == null) {
    g_2.m("binding");
    throw null;
   } else if (binding.homeOnlyContainer.getVisibility() == 0) {
    ActivityHomeBinding binding2 = homeActivity.binding;
    if (binding2 == null) {
     g_2.m("binding");
     throw null;
    }
    binding2.homeOnlyContainer.setVisibility(8);
   }
  }
  // Returning true lets the selection show as selected.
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
