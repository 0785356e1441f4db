/*
 * Refreshes one part of HomeFragment's header from each posted value, choosing the part by the
 * type fixed at construction and finding views through the fragment's cached lookup. Each branch
 * returns without change on a null or failed result. The goods branch also stores its pager
 * adapter on the fragment, so the next post can compare tabs against it.
 */
package app.home.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.home.beans.GoodsTabBean;
import com.telsalor.app.home.ui.HomeFragment;
import com.telsalor.app.home.ui.adapter.HomeGoodsTabAdapter;
import com.telsalor.app.widget.flip.NoticeView;
import com.telsalor.app.widget.flip.bean.NoticeBean;

import java.util.List;

import app.home.adapter.HomeGoodsPagerAdapter;
import banner.BannerView;

/**
 * One class serves HomeFragment's three observed sources: type 0 the banner list, type 1 the goods
 * tabs (tab strip and one collection page per tab), type 2 the notices of the flipping ticker.
 */
public final class HomeFragmentObserver implements Observer {
 public final HomeFragment fragment;
 public final int type;

 public HomeFragmentObserver(HomeFragment homeFragment, int type) {
  this.fragment = homeFragment;
  this.type = type;
 }

 @Override
 public void onChanged(Object obj) {
  // A post that arrives after the view is gone is dropped, since every lookup below needs the
  // view.
  if (fragment.getView() == null) {
   return;
  }
  switch (type) {
   case 0: {
    // Type 0 receives a plain list, not a BaseData envelope.
    List list = (List) obj;
    BannerView banner = (BannerView) fragment._$_findCachedViewById(R.id.homeTopBanner);
    if (list == null || banner == null) {
     return;
    }
    banner.setPages(fragment.new BannerHolder(), list);
    banner.setOnItemClickListener(new BottomNavSelectListener(list, fragment));
    // Only more than one banner turns, every 3000 ms; one banner or none stops any turning left
    // over from an earlier list.
    if (list.size() > 1) {
     banner.startTurning(3000L);
    } else {
     banner.stopTurning();
    }
    return;
   }
   case 1: {
    BaseData data = (BaseData) obj;
    List<GoodsTabBean> tabs = (List<GoodsTabBean>) data.getData();
    if (data.getState() != State.Success || tabs == null) {
     return;
    }
    ((HomeGoodsTabAdapter) ((RecyclerView) fragment._$_findCachedViewById(R.id.rvTabGoods)).getAdapter()).setList(tabs);
    HomeGoodsPagerAdapter adapter = fragment.goodsPagerAdapter;
    // The pages are rebuilt only when the tabs change, so a repeated post keeps the pages.
    if (adapter == null || !adapter.getGoodsTabs().equals(tabs)) {
     // The adapter is kept on the fragment before it is set on the pager, because the next post
     // compares its tabs.
     fragment.goodsPagerAdapter = new HomeGoodsPagerAdapter(fragment, tabs);
     ((ViewPager2) fragment._$_findCachedViewById(R.id.homeViewPager)).setAdapter(fragment.goodsPagerAdapter);
    }
    return;
   }
   default: {
    BaseData data = (BaseData) obj;
    List<NoticeBean> notices = (List<NoticeBean>) data.getData();
    NoticeView noticeView = (NoticeView) fragment._$_findCachedViewById(R.id.noticeView);
    if (data.getState() != State.Success || notices == null || noticeView == null) {
     return;
    }
    // Flipping stops and the old rows are removed before the rebuild, so repeated posts never
    // stack rows.
    noticeView.stopFlipping();
    noticeView.removeAllViews();
    // The view gets its own shallow copy of the list.
    noticeView.setNotices(new java.util.ArrayList<>(notices));
    Context context = noticeView.getContext();
    for (int i = 0; i < notices.size(); i++) {
     NoticeBean notice = notices.get(i);
     LinearLayout row = new LinearLayout(context);
     row.setGravity(Gravity.CENTER_VERTICAL);
     TextView content = new TextView(context);
     content.setSingleLine(true);
     content.setEllipsize(TextUtils.TruncateAt.END);
     content.setText(notice.getNickname());
     // Zero width with weight 1 lets the nickname fill whatever room the time leaves, ellipsized
     // at the end.
     row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
     TextView right = new TextView(context);
     right.setText(notice.getTimeStr());
     row.addView(right, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
     // Each row is tagged with its index into the notices, and its clicks go to the NoticeView
     // itself.
     row.setTag(i);
     row.setOnClickListener(noticeView);
     noticeView.addView(row);
    }
    // A single notice stays still, and an empty list hides the view below.
    if (notices.size() > 1) {
     noticeView.startFlipping();
    }
    noticeView.setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
   }
  }
 }
}
