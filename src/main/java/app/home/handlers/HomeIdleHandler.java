/*
 * Runs the home activity's system-config and update-config requests from a MessageQueue idle
 * callback, so they start only when the queue has no pending messages.
 */
package app.home.handlers;

import android.os.MessageQueue;

import com.telsalor.app.home.ui.HomeActivity;
import com.telsalor.app.home.viewmodel.HomeViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class HomeIdleHandler implements MessageQueue.IdleHandler {
 public final HomeActivity activity;

 // Returning false removes this handler after the first idle pass
 @Override
 public final boolean queueIdle() {
  Intrinsics.checkNotNullParameter(this.activity, "this$0");
  ((HomeViewModel) this.activity.getMViewModel()).getSysconFig();
  ((HomeViewModel) this.activity.getMViewModel()).getAppUpdateConfig();
  return false;
 }

 public HomeIdleHandler(HomeActivity homeActivity) {
  this.activity = homeActivity;
 }
}
