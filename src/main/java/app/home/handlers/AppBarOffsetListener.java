/*
 * Ties the home fragment's swipe-refresh layout to its app bar's scroll offset. AppBarLayout
 * reports 0 when fully expanded and negative values as it collapses, so refresh turns off as soon
 * as the bar moves up and back on when it returns.
 */
package app.home.handlers;

import com.google.android.material.appbar.AppBarLayout;
import com.telsalor.app.R;
import com.telsalor.app.home.ui.HomeFragment;
import com.telsalor.app.widget.SunnySwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
 public final HomeFragment fragment;

 public AppBarOffsetListener(HomeFragment homeFragment) {
  this.fragment = homeFragment;
 }

 // Pull-to-refresh is only enabled while the app bar is not scrolled up
 @Override
 public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
  // Fails at once if the fragment given to the constructor was null.
  Intrinsics.checkNotNullParameter(this.fragment, "this$0");
  ((SunnySwipeRefreshLayout) this.fragment._$_findCachedViewById(R.id.houseRefreshLayout)).setEnabled(verticalOffset >= 0);
 }
}
