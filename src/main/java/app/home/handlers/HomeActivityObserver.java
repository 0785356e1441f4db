/*
 * One androidx Observer class whose type picks the data it handles. Type 0 takes an auth state and
 * picks the activity's attached banner. Type 1 takes an app-update config result and may show an
 * update dialog. Any other value takes a message-count result and toggles the activity's dots. A
 * successful update result is stored as JSON in MMKV under KEY_UPDATE. The time the dialog was
 * last shown is kept under UPDATE_TOAST_TIME and limits it to one per calendar day. Checked
 * exceptions from the body are rethrown unchecked.
 */
package app.home.handlers;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.home.beans.UpdateBean;
import com.telsalor.app.home.ui.HomeActivity;
import com.telsalor.app.home.ui.AppUpdateClickCallback;
import com.telsalor.app.home.ui.AppUpdateCloseCallback;
import com.telsalor.app.my.bean.MesageNumBean;
import com.telsalor.app.util.LogUtils;
import com.telsalor.app.util.GsonUtils;
import com.telsalor.app.util.MmkvStorage;

import app.dialog.keys.AppUpdateDialogFragment;
import app.login.AuthState;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class HomeActivityObserver implements Observer {
 /**
  * Set once by the constructor; 0, 1 or any other value selects the branch in onChanged.
  */
 public final int type;
 public final HomeActivity activity;

 @Override
 public final void onChanged(Object obj) {
  try {
   switch (this.type) {
    case 0: {
     HomeActivity homeActivity = this.activity;
     // obj is cast to its branch's type, so a value of another type throws ClassCastException.
     AuthState authState = (AuthState) obj;
     Intrinsics.checkNotNullParameter(homeActivity, "this$0");
     LogUtils.log(Log.WARN, "HomeActivity", "bindData :" + authState);
     // A logged-in state branches on isAuth: verified hides the banner, else the verification banner
     // shows; a logged-out state shows the login banner.
     if (authState.isValid() && authState.isAuth()) {
      HomeActivity.showAttachedView(homeActivity, false, false);
      return;
     } else if (authState.isValid()) {
      HomeActivity.showAttachedView(homeActivity, true, true);
      return;
     } else {
      HomeActivity.showAttachedView(homeActivity, true, false);
      return;
     }
    }
    case 1: {
     HomeActivity homeActivity = this.activity;
     BaseData data = (BaseData) obj;
     Intrinsics.checkNotNullParameter(homeActivity, "this$0");
     // Non-success states are ignored, leaving the stored config and the dialog as they were.
     if (data.getState() == State.Success) {
      UpdateBean updateBean = (UpdateBean) data.getData();
      if (updateBean != null) {
       String updateBeans = GsonUtils.toJson(updateBean);
       MmkvStorage mmkvStorage = MmkvStorage.getInstance();
       Intrinsics.checkNotNullExpressionValue(updateBeans, "updateBean");
       // The config is stored even on days when the dialog is not offered.
       mmkvStorage.putString("KEY_UPDATE", updateBeans);
       // With no stored time, the default 0 falls in 1970, so the day comparison fails and the
       // dialog can show.
       long lastShownAt = MmkvStorage.getInstance().getStore().getLong("UPDATE_TOAST_TIME", 0L);
       long now = System.currentTimeMillis();
       Calendar lastShownDay = Calendar.getInstance();
       lastShownDay.setTimeInMillis(lastShownAt);
       Calendar today = Calendar.getInstance();
       today.setTimeInMillis(now);
       // Offer the update at most once per calendar day
       if (!(lastShownDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && lastShownDay.get(Calendar.MONTH) == today.get(Calendar.MONTH) && lastShownDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))) {
        PackageInfo packageInfo = homeActivity.getPackageManager().getPackageInfo(homeActivity.getPackageName(), 0);
        // getLongVersionCode exists from API 28; older releases fall back to the int versionCode.
        long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
        // A missing newVersionCode offers no update; a non-numeric one throws
        // NumberFormatException out of onChanged.
        if (updateBean.getNewVersionCode() != null && longVersionCode < Long.parseLong(updateBean.getNewVersionCode())) {
         AppUpdateDialogFragment updateDialog = AppUpdateDialogFragment.newInstance(AppUpdateClickCallback.INSTANCE,
                 AppUpdateCloseCallback.INSTANCE, updateBean);
         FragmentManager supportFragmentManager = homeActivity.getSupportFragmentManager();
         Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
         updateDialog.show(supportFragmentManager, "DialogImportantTipsFragment");
         MmkvStorage storage = MmkvStorage.getInstance();
         long shownAt = System.currentTimeMillis();
         // The timestamp is written only after the dialog is shown, so a day with no newer version
         // does not use up that day's slot.
         storage.getStore().encode("UPDATE_TOAST_TIME", shownAt);
        }
       }
      }
     }
     return;
    }
    default: {
     HomeActivity homeActivity = this.activity;
     BaseData data = (BaseData) obj;
     Intrinsics.checkNotNullParameter(homeActivity, "this$0");
     if (data.getState() == State.Success) {
      MesageNumBean messageNumBean = (MesageNumBean) data.getData();
      // Null data or a non-zero count shows the dots; only an explicit zero hides them.
      if (messageNumBean != null && messageNumBean.getCount() == 0) {
       homeActivity.setDotsVisible(false);
       return;
      }
      homeActivity.setDotsVisible(true);
      return;
     }
     // Non-success states leave the dots as they are.
     return;
    }
   }
  } catch (Throwable throwable) {
   // sneakyRethrow never returns normally; the throw keeps the catch block from completing.
   throw sneakyRethrow(throwable);
  }
 }

 public HomeActivityObserver(HomeActivity homeActivity, int type) {
  this.type = type;
  this.activity = homeActivity;
 }

 // Rethrows checked exceptions (such as from getPackageInfo) without declaring them
 private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
  throw (T) thrown;
 }
}
