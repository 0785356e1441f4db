/*
 * Handles the clicks on an order state screen, one listener instance per control, where the action
 * number given at construction picks the branch of onClick that runs. Actions 0 to 3 copy a text,
 * taken from the activity's loaded orderDetail or a shown view, into the activity's clipboard
 * manager and show a success toast. Action 4 opens a collection page or explains by toast why it
 * can't. Actions 5 and 6 open a payment or show a confirmation dialog, and any other number starts
 * paying with the activity's selectedPayValue. Those last four paths first check
 * UserSession.shouldIgnoreClick() and do nothing when it returns true. The listener keeps no state
 * of its own; all data is read from the activity.
 */
package app.order.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import appcontext.ContextProvider;

import com.telsalor.app.details.beans.TraderBean;
import com.telsalor.app.details.ui.CollectionDetailsActivity;
import com.telsalor.app.order.bean.CollectionInfo;
import com.telsalor.app.order.bean.OrderDetailBean;
import com.telsalor.app.order.bean.PaymentInfo;
import com.telsalor.app.order.ui.activity.OrderStateActivity;
import com.telsalor.app.util.ToastUtils;
import com.telsalor.app.util.UserSession;

import java.util.Calendar;

import app.dialog.keys.ConfirmDialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class OrderActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 6 each have their own case, and every other value,
     * including negatives, falls to the payment branch.
     */
    public final int action;

    public final OrderStateActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Long createdTime = null;
        String copiedText = null;
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                OrderDetailBean orderDetailBean = activity.orderDetail;
                if (orderDetailBean != null) {
                    TraderBean owner = orderDetailBean.getOwner();
                    if (owner != null) {
                        String block_address = owner.getBlock_address();
                        // A null block address is copied as an empty string. Copy and toast happen
                        // only when both the order detail and its owner are present, while a null
                        // clipboard manager skips just the copy, so the toast still shows.
                        ClipData newPlainText = ClipData.newPlainText("Label", block_address == null ? "" : block_address);
                        ClipboardManager clipboardManager = activity.clipboardManager;
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(newPlainText);
                        }
                        ToastUtils.show("复制成功!");
                    }
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                OrderDetailBean orderDetailBean = activity.orderDetail;
                if (orderDetailBean != null) {
                    TraderBean transfer = orderDetailBean.getTransfer();
                    if (transfer != null) {
                        copiedText = transfer.getBlock_address();
                    }
                }
                // copiedText stays null when the order detail or its transfer is absent, and the
                // clip and toast still go ahead.
                ClipData newPlainText = ClipData.newPlainText("Label", copiedText);
                ClipboardManager clipboardManager = activity.clipboardManager;
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(newPlainText);
                }
                ToastUtils.show("复制成功!");
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                OrderDetailBean orderDetailBean = activity.orderDetail;
                if (orderDetailBean != null) {
                    CollectionInfo collectionInfo = orderDetailBean.getCollection();
                    if (collectionInfo != null) {
                        // Copies the collection's hash, following the same null path as the
                        // transfer address above.
                        copiedText = collectionInfo.getHash();
                    }
                }
                ClipData newPlainText = ClipData.newPlainText("Label", copiedText);
                ClipboardManager clipboardManager = activity.clipboardManager;
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(newPlainText);
                }
                ToastUtils.show("复制成功!");
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Copies whatever the orderInfoNoValue view shows right now, not a field of
                // orderDetail, and throws UninitializedPropertyAccessException if that view was
                // never assigned.
                TextView textView = activity.orderInfoNoValue;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                    throw null;
                }
                ClipData newPlainText = ClipData.newPlainText("Label", textView.getText().toString());
                ClipboardManager clipboardManager = activity.clipboardManager;
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(newPlainText);
                }
                ToastUtils.show("复制成功!");
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!UserSession.shouldIgnoreClick()) {
                    OrderDetailBean orderDetailBean5 = activity.orderDetail;
                    // With no collection in the order there is nothing to open, so a toast chosen
                    // by creation day is shown instead; with one, its id opens the details page.
                    if ((orderDetailBean5 != null ? orderDetailBean5.getCollection() : null) == null) {
                        OrderDetailBean orderDetailBean6 = activity.orderDetail;
                        if (orderDetailBean6 != null) {
                            createdTime = orderDetailBean6.getCreatedTime();
                        }
                        // Without a created time, as before the order detail has loaded, the order
                        // counts as one of today.
                        long currentTimeMillis = System.currentTimeMillis();
                        // createdTime is in seconds, and the fallback divides the current millis
                        // by 1000 to match, then both are turned back into millis. Example:
                        // createdTime 1000 gives 1,000,000 ms.
                        long longValue = createdTime != null ? createdTime : currentTimeMillis / 1000;
                        // Both calendars use the device's default time zone, so the test is by
                        // local date: an order made at 23:50 counts as another day ten minutes
                        // later at 00:10.
                        Calendar createdCalendar = Calendar.getInstance();
                        createdCalendar.setTimeInMillis(longValue * 1000);
                        Calendar nowCalendar = Calendar.getInstance();
                        nowCalendar.setTimeInMillis(currentTimeMillis);
                        // Order created on the current calendar day
                        if (createdCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && createdCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && createdCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
                            ToastUtils.show("藏品发放中");
                        } else {
                            ToastUtils.show("已转赠的藏品无法查看");
                        }
                    } else {
                        OrderDetailBean orderDetailBean7 = activity.orderDetail;
                        if (orderDetailBean7 != null) {
                            CollectionInfo collectionInfo2 = orderDetailBean7.getCollection();
                            if (collectionInfo2 != null) {
                                String id = collectionInfo2.getId();
                                if (id != null) {
                                    // A null collection id opens nothing; otherwise the id travels
                                    // to the details page under the key collect_token_id.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("collect_token_id", id);
                                    CollectionDetailsActivity.startDetailsPage(activity, bundle);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!UserSession.shouldIgnoreClick()) {
                    OrderDetailBean orderDetailBean = activity.orderDetail;
                    if (orderDetailBean != null) {
                        // The payment record is handed as is to the activity's openPaymentUrl; a
                        // missing order detail or payment makes the click do nothing.
                        PaymentInfo payment = orderDetailBean.getPayment();
                        if (payment != null) {
                            activity.openPaymentUrl(payment);
                        }
                    }
                }
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!UserSession.shouldIgnoreClick()) {
                    // No action happens here directly: both callback objects and three string
                    // resources go into a confirmation dialog, and the callbacks run when the
                    // dialog invokes them.
                    OrderStateActivity.OrderCancelCallback onConfirm = new OrderStateActivity.OrderCancelCallback(activity);
                    OrderStateActivity.OrderCancelNoOp onCancel = new OrderStateActivity.OrderCancelNoOp();
                    String string = ContextProvider.get().getString(2131755022);
                    Intrinsics.checkNotNullExpressionValue(string, "getInstance().mainAppContext.getString(resId)");
                    String string2 = ContextProvider.get().getString(2131755017);
                    Intrinsics.checkNotNullExpressionValue(string2, "getInstance().mainAppContext.getString(resId)");
                    String string3 = ContextProvider.get().getString(2131755021);
                    Intrinsics.checkNotNullExpressionValue(string3, "getInstance().mainAppContext.getString(resId)");
                    ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(onConfirm, onCancel, string, string2, string3);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    // The dialog is attached to the activity's support fragment manager under the
                    // tag DialogOkAndCancelFragment.
                    confirmDialog.show(supportFragmentManager, "DialogOkAndCancelFragment");
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!UserSession.shouldIgnoreClick()) {
                    // Payment starts only with a positive selectedPayValue, which
                    // PaymentSelectionListener writes from the tapped option; 0 or below does
                    // nothing.
                    int selectedPayValue = activity.selectedPayValue;
                    if (selectedPayValue > 0) {
                        OrderDetailBean orderDetailBean = activity.orderDetail;
                        if (orderDetailBean != null) {
                            // The view model receives the order number together with the chosen
                            // value.
                            activity.getMViewModel().orderPay(orderDetailBean.getOrderNo(), selectedPayValue);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * activity must be non-null; every branch of onClick checks it first and throws
     * NullPointerException otherwise.
     */
    public OrderActionListener(OrderStateActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
