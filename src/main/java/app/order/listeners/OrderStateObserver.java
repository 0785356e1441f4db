/*
 * Turns LiveData results from the order screen's view model into actions on an OrderStateActivity,
 * with one class serving several streams that are told apart by observerType. Types 0, 1 and 2
 * react to a payment start, a payment check and a plain result by asking the view model to reload
 * the order detail, and type 0 also opens the payment page. Type 3 renders that detail. It stores
 * the order and its status on the activity, runs one pass that sets which views show for the
 * status, then a second pass that fills in their text, starts or cancels the countdown and sets
 * the title. Any other type marks the first payment method as selected and gives the list to the
 * payment adapter. The activity fields orderDetail, orderStateCode, countDownTimer and
 * selectedPayValue are the state the branches share, and an unset view field makes a branch throw
 * UninitializedPropertyAccessException.
 */
package app.order.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.base.http.HttpCodeUtils;
import com.telsalor.app.details.beans.TraderBean;
import com.telsalor.app.details.view.CollectionMoneyView;
import com.telsalor.app.my.bean.AuthorBean;
import com.telsalor.app.order.bean.CollectionInfo;
import com.telsalor.app.order.bean.OrderDetailBean;
import com.telsalor.app.order.bean.OrderPayCheckBean;
import com.telsalor.app.order.bean.OrderPaymentBean;
import com.telsalor.app.order.bean.PaymentInfo;
import com.telsalor.app.order.bean.ProductInfo;
import com.telsalor.app.order.ui.activity.OrderStateActivity;
import com.telsalor.app.order.viewmodel.OrderViewModel;
import com.telsalor.app.util.CollectionRefreshKt;
import com.telsalor.app.util.GsonUtils;
import com.telsalor.app.util.ImageViewExtensionsKt;
import com.telsalor.app.util.TextCodecKt;
import com.telsalor.app.widget.TitleBar;

import app.order.adapter.OrderPaymentAdapter;
import app.timer.PausableCountDownTimer;
import app.listener.AddressFormatUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Observer shared by the order state screen; {@code observerType} selects which
 * LiveData result this instance handles.
 */
public final class OrderStateObserver implements Observer {
    /**
     * Picks the branch of onChanged. Values 0 to 3 each have their own case, and every other value
     * falls through to the payment-method list handling.
     */
    public final int observerType;
    /**
     * The screen whose views and fields every branch reads and writes. It is held for as long as
     * this observer lives.
     */
    public final OrderStateActivity activity;

    /**
     * Binds one result stream to the screen. Nothing here stops several observers with different
     * types from sharing one activity, each registered on its own LiveData.
     */
    public OrderStateObserver(OrderStateActivity activity, int observerType) {
        this.observerType = observerType;
        this.activity = activity;
    }

    /**
     * Every branch casts the payload to BaseData first, so a payload of another type throws
     * ClassCastException before any work is done. Types 0, 1 and 2 only trigger work through the
     * view model or the activity. The type 3 branch is the one that changes views, and it returns
     * after the product block.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // There is no break anywhere in this switch. Each case ends in a return or a throw on
        // every path, so no case falls through into the next one.
        switch (this.observerType) {
            case 0:
                // Payment started: reload the order and hand the payment info to the screen
                // When the payload is null, this branch returns without reloading the order or
                // opening any payment page.
                BaseData baseData5 = (BaseData) obj;
                // Throws NullPointerException if the activity reference is null. This happens
                // before the payload's data is read.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The payload's data is cast to PaymentInfo. A different data type fails here with
                // ClassCastException.
                PaymentInfo paymentInfo = (PaymentInfo) baseData5.getData();
                if (!(paymentInfo == null)) {
                    OrderViewModel mViewModel3 = activity.getMViewModel();
                    String str3 = activity.orderNo;
                    if (str3 != null) {
                        // The detail reload is requested before the payment page opens, and both
                        // use the same orderNo. The type 3 observer, if registered on the detail
                        // stream, then re-renders the screen.
                        mViewModel3.orderDetail(str3);
                        // The whole PaymentInfo goes to the activity. Which of its fields opens
                        // the page is decided there.
                        activity.openPaymentUrl(paymentInfo);
                        return;
                    } else {
                        // orderNo must be set before any payment result arrives. If it is null
                        // this throws, and neither the reload nor the payment page happens.
                        Intrinsics.throwUninitializedPropertyAccessException("orderNo");
                        throw null;
                    }
                } else {
                    return;
                }
            case 1:
                BaseData baseData2 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null check result returns at once. Nothing is saved and no reload is
                // requested.
                OrderPayCheckBean orderPayCheckBean = (OrderPayCheckBean) baseData2.getData();
                if (!(orderPayCheckBean == null)) {
                    // Every non-null check result is persisted through GsonUtils.save, whether or
                    // not the status below has changed.
                    GsonUtils.save(orderPayCheckBean);
                    // Compares the status from the server with the status that the last rendered
                    // detail stored in orderStateCode. For example, a check returning 1 while the
                    // screen holds 0 triggers a reload, while 0 against 0 does nothing, so an
                    // unchanged order causes no detail request.
                    if (orderPayCheckBean.getStatus() != activity.orderStateCode) {
                        OrderViewModel mViewModel = activity.getMViewModel();
                        String str = activity.orderNo;
                        if (str != null) {
                            mViewModel.orderDetail(str);
                            return;
                        } else {
                            // Reached only when the status differs and orderNo is unset. It throws
                            // instead of reloading.
                            Intrinsics.throwUninitializedPropertyAccessException("orderNo");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                BaseData baseData3 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only State.Success triggers a reload, and the data is not read at all. Every
                // other state goes to HttpCodeUtils.errorCode with the code and message from the
                // same BaseData, and no reload follows.
                if (baseData3.getState() == State.Success) {
                    OrderViewModel mViewModel2 = activity.getMViewModel();
                    String str2 = activity.orderNo;
                    if (str2 != null) {
                        // Uses the same orderNo rule as the other reloads: a null orderNo throws
                        // instead of requesting the detail.
                        mViewModel2.orderDetail(str2);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("orderNo");
                        throw null;
                    }
                } else {
                    HttpCodeUtils.INSTANCE.errorCode(activity, baseData3.getCode(), baseData3.getMsg());
                    return;
                }
            case 3:
                BaseData baseData4 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The data is cast to OrderDetailBean. Everything rendered below comes from this
                // one bean, apart from the product block, which reads it back through
                // activity.orderDetail.
                OrderDetailBean orderDetailBean = (OrderDetailBean) baseData4.getData();
                // orderDetail is cleared before the null check. A result without data therefore
                // leaves the activity with no stored order, while the views keep the content of
                // the previous render.
                activity.orderDetail = null;
                if (!(orderDetailBean == null)) {
                    activity.orderDetail = orderDetailBean;
                    int orderStatus = orderDetailBean.getOrderStatus();
                    // Storing the status here feeds the second pass below and the status
                    // comparison in the type 1 branch. If a status stays unchanged, later check
                    // results do not trigger a reload.
                    activity.orderStateCode = orderStatus;
                    // First pass: which views are visible for this status
                    if (orderStatus == -1) {
                        View view = activity.orderLine;
                        // Each view field is checked before use. A null one throws
                        // UninitializedPropertyAccessException naming the property, so every view
                        // this branch touches must be bound before any detail arrives.
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLine");
                            throw null;
                        }
                        view.setVisibility(0);
                        ImageView imageView = activity.orderTimerIcon;
                        if (imageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIcon");
                            throw null;
                        }
                        imageView.setVisibility(0);
                        TextView textView = activity.orderTimerTv;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerTv");
                            throw null;
                        }
                        textView.setVisibility(0);
                        TextView textView2 = activity.orderStateTv;
                        if (textView2 == null) {
                            // The exception here carries the name "orderState" rather than the
                            // field name orderStateTv, which matters when matching a crash message
                            // to this field.
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView2.setVisibility(0);
                        TextView textView3 = activity.orderStateTv;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        // Statuses -1 and 0 set the same fixed label text. The other statuses
                        // either set their own text or hide this view.
                        textView3.setText("待支付");
                        ViewGroup viewGroup = activity.orderTimerIconCl;
                        if (viewGroup == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIconCl");
                            throw null;
                        }
                        // The timer container is made visible together with its icon and text, so
                        // the countdown row shows as a whole.
                        viewGroup.setVisibility(0);
                        TextView textView4 = activity.orderPaymentBtn;
                        if (textView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPaymentBtn");
                            throw null;
                        }
                        // For status -1 the pay and cancel buttons are removed from layout (GONE),
                        // and the chooser and orderPayCl made visible below take their place.
                        textView4.setVisibility(8);
                        TextView textView5 = activity.orderCancelBtn;
                        if (textView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelBtn");
                            throw null;
                        }
                        textView5.setVisibility(8);
                        View view2 = activity.orderPayChooseLayout;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayChooseLayout");
                            throw null;
                        }
                        view2.setVisibility(0);
                        ViewGroup viewGroup2 = activity.orderPayCl;
                        if (viewGroup2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayCl");
                            throw null;
                        }
                        viewGroup2.setVisibility(0);
                        View view3 = activity.orderStateInfoLayout;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateInfoLayout");
                            throw null;
                        }
                        // Hiding orderStateInfoLayout hides every row inside it for status -1.
                        // This pass does not touch the individual info rows, so they keep whatever
                        // visibility they had from an earlier render.
                        view3.setVisibility(8);
                    } else if (orderStatus == 0) {
                        View view4 = activity.orderLine;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLine");
                            throw null;
                        }
                        view4.setVisibility(0);
                        ImageView imageView2 = activity.orderTimerIcon;
                        if (imageView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIcon");
                            throw null;
                        }
                        imageView2.setVisibility(0);
                        TextView textView19 = activity.orderTimerTv;
                        if (textView19 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerTv");
                            throw null;
                        }
                        textView19.setVisibility(0);
                        TextView textView20 = activity.orderStateTv;
                        if (textView20 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView20.setVisibility(0);
                        TextView textView21 = activity.orderStateTv;
                        if (textView21 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView21.setText("待支付");
                        ViewGroup viewGroup3 = activity.orderTimerIconCl;
                        if (viewGroup3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIconCl");
                            throw null;
                        }
                        viewGroup3.setVisibility(0);
                        TextView textView22 = activity.orderPaymentBtn;
                        if (textView22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPaymentBtn");
                            throw null;
                        }
                        textView22.setVisibility(0);
                        TextView textView23 = activity.orderCancelBtn;
                        if (textView23 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelBtn");
                            throw null;
                        }
                        // Unlike status -1, status 0 exposes the cancel button. The payment
                        // chooser and orderPayCl are hidden a few steps below.
                        textView23.setVisibility(0);
                        TextView textView24 = activity.orderSucTv;
                        if (textView24 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderSucTv");
                            throw null;
                        }
                        // orderSucTv is hidden here and only shown for statuses 1, 3 and 4, where
                        // it carries the formatted pay time.
                        textView24.setVisibility(8);
                        View view5 = activity.orderPayChooseLayout;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayChooseLayout");
                            throw null;
                        }
                        view5.setVisibility(8);
                        ViewGroup viewGroup4 = activity.orderPayCl;
                        if (viewGroup4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayCl");
                            throw null;
                        }
                        viewGroup4.setVisibility(8);
                        TextView textView26 = activity.orderInfoNo;
                        if (textView26 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNo");
                            throw null;
                        }
                        textView26.setVisibility(0);
                        TextView textView27 = activity.orderInfoNoValue;
                        if (textView27 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView27.setVisibility(0);
                        TextView textView28 = activity.orderInfoNoCopy;
                        if (textView28 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoCopy");
                            throw null;
                        }
                        textView28.setVisibility(0);
                        TextView textView29 = activity.orderInfoPayNo;
                        if (textView29 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                            throw null;
                        }
                        // The payment number label is shown here, but the second pass may hide it
                        // again when the order has no collection txid.
                        textView29.setVisibility(0);
                        TextView textView30 = activity.orderInfoPayNoValue;
                        if (textView30 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                            throw null;
                        }
                        textView30.setVisibility(0);
                        TextView textView31 = activity.orderCreateTime;
                        if (textView31 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTime");
                            throw null;
                        }
                        textView31.setVisibility(0);
                        TextView textView32 = activity.orderCreateTimeValue;
                        if (textView32 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView32.setVisibility(0);
                        TextView textView33 = activity.orderCancelTime;
                        if (textView33 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTime");
                            throw null;
                        }
                        // The cancellation time and reason rows are hidden for every status except
                        // 10.
                        textView33.setVisibility(8);
                        TextView textView34 = activity.orderCancelTimeValue;
                        if (textView34 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTimeValue");
                            throw null;
                        }
                        textView34.setVisibility(8);
                        TextView textView35 = activity.orderCancelReason;
                        if (textView35 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReason");
                            throw null;
                        }
                        textView35.setVisibility(8);
                        TextView textView36 = activity.orderCancelReasonValue;
                        if (textView36 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReasonValue");
                            throw null;
                        }
                        textView36.setVisibility(8);
                        View view6 = activity.orderStateInfoLayout;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateInfoLayout");
                            throw null;
                        }
                        view6.setVisibility(0);
                        TextView textView37 = activity.orderPayTips;
                        if (textView37 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTips");
                            throw null;
                        }
                        // orderPayTips is shown for statuses 0, 1, 3, 4 and 10, but this pass
                        // never touches it for -1 or 5.
                        textView37.setVisibility(0);
                    } else if (orderStatus == 1 || orderStatus == 3 || orderStatus == 4) {
                        View view7 = activity.orderLine;
                        if (view7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLine");
                            throw null;
                        }
                        view7.setVisibility(0);
                        ImageView imageView3 = activity.orderTimerIcon;
                        if (imageView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIcon");
                            throw null;
                        }
                        imageView3.setVisibility(8);
                        TextView textView38 = activity.orderTimerTv;
                        if (textView38 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerTv");
                            throw null;
                        }
                        textView38.setVisibility(8);
                        TextView textView39 = activity.orderStateTv;
                        if (textView39 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView39.setVisibility(0);
                        TextView textView40 = activity.orderStateTv;
                        if (textView40 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView40.setText("发放中");
                        TextView textView41 = activity.orderSucTv;
                        if (textView41 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderSucTv");
                            throw null;
                        }
                        // orderSucTv sits inside the visible timer container. Its text is set to
                        // the pay time in the second pass.
                        textView41.setVisibility(0);
                        ViewGroup viewGroup5 = activity.orderTimerIconCl;
                        if (viewGroup5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIconCl");
                            throw null;
                        }
                        // The container stays VISIBLE even though its icon and timer text are
                        // GONE, so the pay-time line still has a place to show.
                        viewGroup5.setVisibility(0);
                        TextView textView42 = activity.orderInfoNo;
                        if (textView42 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNo");
                            throw null;
                        }
                        textView42.setVisibility(0);
                        TextView textView43 = activity.orderInfoNoValue;
                        if (textView43 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView43.setVisibility(0);
                        TextView textView44 = activity.orderInfoNoCopy;
                        if (textView44 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoCopy");
                            throw null;
                        }
                        textView44.setVisibility(0);
                        TextView textView45 = activity.orderInfoPayNo;
                        if (textView45 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                            throw null;
                        }
                        textView45.setVisibility(0);
                        TextView textView46 = activity.orderInfoPayNoValue;
                        if (textView46 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                            throw null;
                        }
                        textView46.setVisibility(0);
                        TextView textView47 = activity.orderCreateTime;
                        if (textView47 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTime");
                            throw null;
                        }
                        textView47.setVisibility(0);
                        TextView textView48 = activity.orderCreateTimeValue;
                        if (textView48 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView48.setVisibility(0);
                        TextView textView49 = activity.orderCancelTime;
                        if (textView49 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTime");
                            throw null;
                        }
                        textView49.setVisibility(8);
                        TextView textView50 = activity.orderCancelTimeValue;
                        if (textView50 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTimeValue");
                            throw null;
                        }
                        textView50.setVisibility(8);
                        TextView textView51 = activity.orderCancelReason;
                        if (textView51 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReason");
                            throw null;
                        }
                        textView51.setVisibility(8);
                        TextView textView52 = activity.orderCancelReasonValue;
                        if (textView52 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReasonValue");
                            throw null;
                        }
                        textView52.setVisibility(8);
                        View view8 = activity.orderStateInfoLayout;
                        if (view8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateInfoLayout");
                            throw null;
                        }
                        view8.setVisibility(0);
                        TextView textView53 = activity.orderPayTips;
                        if (textView53 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTips");
                            throw null;
                        }
                        textView53.setVisibility(0);
                        TextView textView54 = activity.orderPaymentBtn;
                        if (textView54 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPaymentBtn");
                            throw null;
                        }
                        // Pay, cancel, chooser and orderPayCl are all hidden once the order is in
                        // one of these statuses.
                        textView54.setVisibility(8);
                        TextView textView55 = activity.orderCancelBtn;
                        if (textView55 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelBtn");
                            throw null;
                        }
                        textView55.setVisibility(8);
                        View view9 = activity.orderPayChooseLayout;
                        if (view9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayChooseLayout");
                            throw null;
                        }
                        view9.setVisibility(8);
                        ViewGroup viewGroup6 = activity.orderPayCl;
                        if (viewGroup6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayCl");
                            throw null;
                        }
                        viewGroup6.setVisibility(8);
                    } else if (orderStatus == 5) {
                        View view10 = activity.orderLine;
                        if (view10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLine");
                            throw null;
                        }
                        view10.setVisibility(8);
                        ImageView imageView4 = activity.orderTimerIcon;
                        if (imageView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIcon");
                            throw null;
                        }
                        imageView4.setVisibility(8);
                        TextView textView56 = activity.orderTimerTv;
                        if (textView56 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerTv");
                            throw null;
                        }
                        textView56.setVisibility(8);
                        TextView textView57 = activity.orderStateTv;
                        if (textView57 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView57.setVisibility(8);
                        ViewGroup viewGroup7 = activity.orderTimerIconCl;
                        if (viewGroup7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIconCl");
                            throw null;
                        }
                        viewGroup7.setVisibility(8);
                        View view11 = activity.orderStateReverseLayout;
                        if (view11 == null) {
                            // The exception names "orderStateOrderReverseLayout", while the field
                            // read is orderStateReverseLayout.
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateOrderReverseLayout");
                            throw null;
                        }
                        // The reverse layout's nested views (reverse title, reverse time, user
                        // names and hashes) are filled in the second pass, and only when the
                        // matching transfer or owner data exists.
                        view11.setVisibility(0);
                        TextView textView58 = activity.orderInfoTransactionsNum;
                        if (textView58 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoTransactionsNum");
                            throw null;
                        }
                        textView58.setVisibility(0);
                        TextView textView59 = activity.orderInfoTransactionsNumValue;
                        if (textView59 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoTransactionsNumValue");
                            throw null;
                        }
                        textView59.setVisibility(0);
                        TextView textView60 = activity.orderInfoNo;
                        if (textView60 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNo");
                            throw null;
                        }
                        textView60.setVisibility(0);
                        TextView textView61 = activity.orderInfoNoValue;
                        if (textView61 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView61.setVisibility(0);
                        TextView textView62 = activity.orderInfoNoCopy;
                        if (textView62 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoCopy");
                            throw null;
                        }
                        textView62.setVisibility(0);
                        TextView textView63 = activity.orderInfoContractAddress;
                        if (textView63 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoContractAddress");
                            throw null;
                        }
                        // The contract address rows are made visible only for status 5. The second
                        // pass fills the value from the collection hash.
                        textView63.setVisibility(0);
                        TextView textView64 = activity.orderInfoContractAddressValue;
                        if (textView64 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoContractAddressValue");
                            throw null;
                        }
                        textView64.setVisibility(0);
                        TextView textView65 = activity.orderInfoContractAddressCopy;
                        if (textView65 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoContractAddressCopy");
                            throw null;
                        }
                        textView65.setVisibility(0);
                        TextView textView66 = activity.orderCreateTime;
                        if (textView66 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTime");
                            throw null;
                        }
                        textView66.setVisibility(0);
                        TextView textView67 = activity.orderCreateTimeValue;
                        if (textView67 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView67.setVisibility(0);
                        TextView textView68 = activity.orderPayTime;
                        if (textView68 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTime");
                            throw null;
                        }
                        textView68.setVisibility(0);
                        TextView textView69 = activity.orderPayTimeValue;
                        if (textView69 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTimeValue");
                            throw null;
                        }
                        textView69.setVisibility(0);
                        TextView textView70 = activity.orderPayType;
                        if (textView70 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayType");
                            throw null;
                        }
                        textView70.setVisibility(0);
                        TextView textView71 = activity.orderPayTypeValue;
                        if (textView71 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTypeValue");
                            throw null;
                        }
                        textView71.setVisibility(0);
                        View view12 = activity.orderStateInfoLayout;
                        if (view12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateInfoLayout");
                            throw null;
                        }
                        view12.setVisibility(0);
                        TextView textView72 = activity.orderLook;
                        if (textView72 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLook");
                            throw null;
                        }
                        // orderLook is made visible only here. No other status branch changes it,
                        // so after a status-5 render it stays visible if a later render has a
                        // different status.
                        textView72.setVisibility(0);
                        View view13 = activity.orderPayChooseLayout;
                        if (view13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayChooseLayout");
                            throw null;
                        }
                        view13.setVisibility(8);
                        ViewGroup viewGroup8 = activity.orderPayCl;
                        if (viewGroup8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayCl");
                            throw null;
                        }
                        viewGroup8.setVisibility(8);
                        TextView textView73 = activity.orderPaymentBtn;
                        if (textView73 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPaymentBtn");
                            throw null;
                        }
                        textView73.setVisibility(8);
                        TextView textView74 = activity.orderCancelBtn;
                        if (textView74 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelBtn");
                            throw null;
                        }
                        textView74.setVisibility(8);
                    } else if (orderStatus == 10) {
                        View view14 = activity.orderLine;
                        if (view14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderLine");
                            throw null;
                        }
                        view14.setVisibility(8);
                        ImageView imageView5 = activity.orderTimerIcon;
                        if (imageView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIcon");
                            throw null;
                        }
                        imageView5.setVisibility(8);
                        TextView textView75 = activity.orderTimerTv;
                        if (textView75 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerTv");
                            throw null;
                        }
                        textView75.setVisibility(8);
                        TextView textView76 = activity.orderStateTv;
                        if (textView76 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderState");
                            throw null;
                        }
                        textView76.setVisibility(8);
                        ViewGroup viewGroup9 = activity.orderTimerIconCl;
                        if (viewGroup9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderTimerIconCl");
                            throw null;
                        }
                        viewGroup9.setVisibility(8);
                        TextView textView77 = activity.orderInfoNo;
                        if (textView77 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNo");
                            throw null;
                        }
                        textView77.setVisibility(0);
                        TextView textView78 = activity.orderInfoNoValue;
                        if (textView78 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView78.setVisibility(0);
                        TextView textView79 = activity.orderInfoNoCopy;
                        if (textView79 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoCopy");
                            throw null;
                        }
                        textView79.setVisibility(0);
                        TextView textView80 = activity.orderInfoPayNo;
                        if (textView80 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                            throw null;
                        }
                        textView80.setVisibility(0);
                        TextView textView81 = activity.orderInfoPayNoValue;
                        if (textView81 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                            throw null;
                        }
                        textView81.setVisibility(0);
                        TextView textView82 = activity.orderCreateTime;
                        if (textView82 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTime");
                            throw null;
                        }
                        textView82.setVisibility(0);
                        TextView textView83 = activity.orderCreateTimeValue;
                        if (textView83 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView83.setVisibility(0);
                        TextView textView84 = activity.orderCancelTime;
                        if (textView84 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTime");
                            throw null;
                        }
                        // Only status 10 makes the cancellation rows visible. Their values come
                        // from updated_at and the cancel reason in the second pass.
                        textView84.setVisibility(0);
                        TextView textView85 = activity.orderCancelTimeValue;
                        if (textView85 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTimeValue");
                            throw null;
                        }
                        textView85.setVisibility(0);
                        TextView textView86 = activity.orderCancelReason;
                        if (textView86 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReason");
                            throw null;
                        }
                        textView86.setVisibility(0);
                        TextView textView87 = activity.orderCancelReasonValue;
                        if (textView87 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReasonValue");
                            throw null;
                        }
                        textView87.setVisibility(0);
                        View view15 = activity.orderStateInfoLayout;
                        if (view15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderStateInfoLayout");
                            throw null;
                        }
                        view15.setVisibility(0);
                        TextView textView88 = activity.orderPayTips;
                        if (textView88 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTips");
                            throw null;
                        }
                        // The tips view is shown for status 10 as well, alongside the cancellation
                        // details.
                        textView88.setVisibility(0);
                        View view16 = activity.orderPayChooseLayout;
                        if (view16 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayChooseLayout");
                            throw null;
                        }
                        view16.setVisibility(8);
                        ViewGroup viewGroup10 = activity.orderPayCl;
                        if (viewGroup10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayCl");
                            throw null;
                        }
                        viewGroup10.setVisibility(8);
                        TextView textView89 = activity.orderPaymentBtn;
                        if (textView89 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPaymentBtn");
                            throw null;
                        }
                        textView89.setVisibility(8);
                        TextView textView90 = activity.orderCancelBtn;
                        if (textView90 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelBtn");
                            throw null;
                        }
                        textView90.setVisibility(8);
                    }
                    // Second pass: fill in the values for this status
                    int orderStateCode = activity.orderStateCode;
                    // The second pass re-reads orderStateCode, which is the orderStatus just
                    // stored. A status outside -1, 0, 1, 3, 4, 5 and 10 matches neither chain, so
                    // views keep their earlier visibility and text, and only the product block at
                    // the end is refreshed.
                    if (orderStateCode == -1) {
                        // The cancel time is treated as seconds and scaled to milliseconds before
                        // the device clock is subtracted. With a cancel time 90 seconds ahead, 90
                        // * 1000 = 90000 ms remain and the countdown starts; a time already passed
                        // gives zero or less, and no countdown starts.
                        long cancelTime = (orderDetailBean.getCancelTime() * 1000) - System.currentTimeMillis();
                        if (cancelTime > 0) {
                            // Only a positive remainder reaches startCountDown. Status -1 sets no
                            // text fields in this pass, so order number and time values keep their
                            // earlier content.
                            activity.startCountDown(cancelTime);
                        }
                    } else if (orderStateCode == 0) {
                        TextView textView91 = activity.orderInfoNoValue;
                        if (textView91 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        // Writes the order number into the value view that the first pass made
                        // visible.
                        textView91.setText(orderDetailBean.getOrderNo());
                        CollectionInfo collectionInfo = orderDetailBean.getCollection();
                        // The payment number label is hidden when the order has no collection or
                        // the collection's txid is null. A null collection short-circuits to null,
                        // so getTxid is never called on it.
                        if ((collectionInfo != null ? collectionInfo.getTxid() : null) == null) {
                            TextView textView92 = activity.orderInfoPayNo;
                            if (textView92 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                                throw null;
                            }
                            textView92.setVisibility(8);
                        } else {
                            TextView textView93 = activity.orderInfoPayNo;
                            if (textView93 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                                throw null;
                            }
                            textView93.setVisibility(0);
                            // getCollection() is called a second time. The check above has already
                            // shown it is non-null and has a non-null txid.
                            String txid2 = orderDetailBean.getCollection().getTxid();
                            TextView textView94 = activity.orderInfoPayNoValue;
                            if (textView94 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                                throw null;
                            }
                            textView94.setText(txid2);
                        }
                        TextView textView95 = activity.orderCreateTimeValue;
                        if (textView95 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        // Creation time goes through TextCodecKt.formatTimestamp. The same call
                        // formats every timestamp shown in this branch.
                        textView95.setText(TextCodecKt.formatTimestamp(orderDetailBean.getCreatedTime()));
                        // Status 0 counts down to the payment deadline instead of the cancel time,
                        // using the same seconds-to-milliseconds rule. For example, an expiry 300
                        // seconds ahead gives 300000 ms, and an expired one starts nothing.
                        long paytimeExpire = (orderDetailBean.getPaytimeExpire() * 1000) - System.currentTimeMillis();
                        if (paytimeExpire > 0) {
                            activity.startCountDown(paytimeExpire);
                        }
                    } else if (orderStateCode == 1 || orderStateCode == 3 || orderStateCode == 4) {
                        TextView textView96 = activity.orderInfoNoValue;
                        if (textView96 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView96.setText(orderDetailBean.getOrderNo());
                        TextView textView97 = activity.orderInfoPayNoValue;
                        if (textView97 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                            throw null;
                        }
                        // For these statuses the payment number value comes from transaction_id,
                        // not from the collection txid used for status 0. The label's visibility
                        // is left as the first pass set it.
                        textView97.setText(orderDetailBean.getTransaction_id());
                        TextView textView98 = activity.orderCreateTimeValue;
                        if (textView98 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView98.setText(TextCodecKt.formatTimestamp(orderDetailBean.getCreatedTime()));
                        TextView textView99 = activity.orderSucTv;
                        if (textView99 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderSucTv");
                            throw null;
                        }
                        // orderSucTv, shown inside the header container for these statuses,
                        // receives the formatted pay time.
                        textView99.setText(TextCodecKt.formatTimestamp(orderDetailBean.getPayTime()));
                        TitleBar titleBar3 = activity.titleContainer;
                        if (titleBar3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
                            throw null;
                        }
                        // The title is set to a fixed text shared with status 5, while status 10
                        // uses its own.
                        titleBar3.setTitle("订单详情");
                        // The countdown is cancelled once the order has left the unpaid statuses.
                        // countDownTimer is null until a countdown has been created, so it is
                        // checked first.
                        PausableCountDownTimer countDownTimer = activity.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Posts a collection refresh with argument 1. This runs on every render of
                        // status 1, 3 or 4, not only on the first one.
                        CollectionRefreshKt.postRefreshCollection(1);
                    } else if (orderStateCode == 5) {
                        // Status 5 sets the shared fixed title and cancels any running countdown
                        // before it fills the reverse details.
                        TitleBar titleBar = activity.titleContainer;
                        if (titleBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
                            throw null;
                        }
                        titleBar.setTitle("订单详情");
                        PausableCountDownTimer countDownTimer = activity.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        TextView textView100 = activity.orderInfoTransactionsNumValue;
                        if (textView100 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoTransactionsNumValue");
                            throw null;
                        }
                        // The transaction count value is taken directly from getGoodNum.
                        textView100.setText(orderDetailBean.getGoodNum());
                        TextView textView101 = activity.orderInfoNoValue;
                        if (textView101 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView101.setText(orderDetailBean.getOrderNo());
                        TextView textView102 = activity.orderInfoContractAddressValue;
                        if (textView102 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoContractAddressValue");
                            throw null;
                        }
                        CollectionInfo collection = orderDetailBean.getCollection();
                        // A missing collection passes null to AddressFormatUtils.maskMiddle. How a
                        // null is displayed depends on that helper.
                        textView102.setText(AddressFormatUtils.maskMiddle(collection != null ? collection.getHash() : null));
                        TextView textView103 = activity.orderCreateTimeValue;
                        if (textView103 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView103.setText(TextCodecKt.formatTimestamp(orderDetailBean.getCreatedTime()));
                        TextView textView104 = activity.orderPayTimeValue;
                        if (textView104 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTimeValue");
                            throw null;
                        }
                        textView104.setText(TextCodecKt.formatTimestamp(orderDetailBean.getPayTime()));
                        TextView textView105 = activity.orderPayTypeValue;
                        if (textView105 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPayTypeValue");
                            throw null;
                        }
                        PaymentInfo payment = orderDetailBean.getPayment();
                        // A missing payment passes null to setText, and a TextView shows that as
                        // empty text.
                        textView105.setText(payment != null ? payment.getName() : null);
                        TextView textView106 = activity.orderInfoReverseTime;
                        if (textView106 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoReverseTime");
                            throw null;
                        }
                        CollectionInfo collection2 = orderDetailBean.getCollection();
                        // The reverse time is the collection's created_at, formatted. Without a
                        // collection the text is set to null, so the view shows empty text.
                        textView106.setText(collection2 != null ? TextCodecKt.formatTimestamp(collection2.getCreated_at()) : null);
                        TraderBean transfer2 = orderDetailBean.getTransfer();
                        // The transfer and owner blocks are filled only when present. When one is
                        // absent, its views keep whatever text they had before.
                        if (transfer2 != null) {
                            TextView textView107 = activity.userName;
                            if (textView107 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userName");
                                throw null;
                            }
                            textView107.setText(transfer2.getNickname());
                            TextView textView108 = activity.collectionSerialText;
                            if (textView108 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("collectionSerialText");
                                throw null;
                            }
                            CollectionInfo collectionId = orderDetailBean.getCollection();
                            // The serial text is the collection id, or null when the order has no
                            // collection, even though a transfer is present.
                            textView108.setText(collectionId != null ? collectionId.getId() : null);
                            TextView textView109 = activity.userHashValue;
                            if (textView109 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userHashValue");
                                throw null;
                            }
                            // Joins a fixed label prefix with the masked block address of the
                            // transfer party.
                            textView109.setText(Intrinsics.stringPlus("哈希值：", AddressFormatUtils.maskMiddle(transfer2.getBlock_address())));
                        }
                        // Owner data fills the reverse title and the chain-address row. The
                        // nickname appears in both the title and userQklName.
                        TraderBean owner2 = orderDetailBean.getOwner();
                        if (owner2 != null) {
                            TextView textView110 = activity.orderInfoReverseTitle;
                            if (textView110 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoReverseTitle");
                                throw null;
                            }
                            // The title is built from a fixed prefix, the owner's nickname and a
                            // fixed suffix. For example, nickname "x" yields prefix + "x" +
                            // suffix.
                            textView110.setText(Intrinsics.stringPlus("已完成绑定，", owner2.getNickname()) + "成为了持有者");
                            TextView textView111 = activity.userQklName;
                            if (textView111 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userQklName");
                                throw null;
                            }
                            textView111.setText(owner2.getNickname());
                            TextView textView112 = activity.userQklValue;
                            if (textView112 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userQklValue");
                                throw null;
                            }
                            // Same prefix-plus-masked-address pattern as the transfer hash, but
                            // using the owner's block address.
                            textView112.setText(Intrinsics.stringPlus("区块链地址：", AddressFormatUtils.maskMiddle(owner2.getBlock_address())));
                        }
                    } else if (orderStateCode == 10) {
                        TextView textView113 = activity.orderInfoNoValue;
                        if (textView113 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderInfoNoValue");
                            throw null;
                        }
                        textView113.setText(orderDetailBean.getOrderNo());
                        String transaction_id = orderDetailBean.getTransaction_id();
                        // A null or empty transaction_id hides both the payment number label and
                        // its value. A non-empty one shows both and sets the value, so a cancelled
                        // order never shows an empty payment row.
                        if (transaction_id == null || transaction_id.length() == 0) {
                            TextView textView114 = activity.orderInfoPayNo;
                            if (textView114 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                                throw null;
                            }
                            textView114.setVisibility(8);
                            TextView textView115 = activity.orderInfoPayNoValue;
                            if (textView115 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                                throw null;
                            }
                            textView115.setVisibility(8);
                        } else {
                            TextView textView116 = activity.orderInfoPayNo;
                            if (textView116 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNo");
                                throw null;
                            }
                            textView116.setVisibility(0);
                            TextView textView117 = activity.orderInfoPayNoValue;
                            if (textView117 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                                throw null;
                            }
                            textView117.setVisibility(0);
                            TextView textView118 = activity.orderInfoPayNoValue;
                            if (textView118 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("orderInfoPayNoValue");
                                throw null;
                            }
                            textView118.setText(orderDetailBean.getTransaction_id());
                        }
                        TextView textView119 = activity.orderCreateTimeValue;
                        if (textView119 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCreateTimeValue");
                            throw null;
                        }
                        textView119.setText(TextCodecKt.formatTimestamp(orderDetailBean.getCreatedTime()));
                        TextView textView120 = activity.orderCancelTimeValue;
                        if (textView120 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelTimeValue");
                            throw null;
                        }
                        // The cancellation time shown is updated_at, the order's last update time,
                        // formatted like the other timestamps.
                        textView120.setText(TextCodecKt.formatTimestamp(orderDetailBean.getUpdated_at()));
                        TextView textView121 = activity.orderCancelReasonValue;
                        if (textView121 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderCancelReasonValue");
                            throw null;
                        }
                        // The cancel reason is set as returned. A null reason gives an empty view.
                        textView121.setText(orderDetailBean.getCancelReason());
                        TitleBar titleBar2 = activity.titleContainer;
                        if (titleBar2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
                            throw null;
                        }
                        // Cancelled orders get their own fixed title, distinct from the one used
                        // for statuses 1 to 5.
                        titleBar2.setTitle("已取消");
                        // As with statuses 1, 3, 4 and 5, a running countdown is stopped. The null
                        // check covers screens where none was started.
                        PausableCountDownTimer countDownTimer = activity.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    // The product block runs for every status once data is present.
                    // activity.orderDetail holds the bean stored at the start of this branch, so
                    // the null check passes here unless the field is changed elsewhere in between.
                    OrderDetailBean orderDetailBean2 = activity.orderDetail;
                    if (!(orderDetailBean2 == null)) {
                        ProductInfo product = orderDetailBean2.getProduct();
                        if (product != null) {
                            String cover = product.getCover();
                            // The cover is loaded only when both the product and its cover string
                            // exist, and 8.0f is passed to loadRoundedImage as the rounding
                            // argument. Otherwise the icon keeps its earlier image.
                            if (cover != null) {
                                ImageView imageView6 = activity.orderIcon;
                                if (imageView6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("orderIcon");
                                    throw null;
                                }
                                ImageViewExtensionsKt.loadRoundedImage(imageView6, cover, 8.0f);
                            }
                        }
                        TextView textView122 = activity.orderName;
                        if (textView122 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderName");
                            throw null;
                        }
                        // The goods name is set without any null handling. A null name gives an
                        // empty view.
                        textView122.setText(orderDetailBean2.getGoodName());
                        TextView textView123 = activity.orderAuthor;
                        if (textView123 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderAuthor");
                            throw null;
                        }
                        AuthorBean author3 = orderDetailBean2.getAuthor();
                        // String.valueOf turns a missing author or a missing name into the text
                        // "null" rather than an empty label.
                        textView123.setText(String.valueOf(author3 == null ? null : author3.getName()));
                        TextView textView124 = activity.orderNum;
                        if (textView124 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderNum");
                            throw null;
                        }
                        ProductInfo product2 = orderDetailBean2.getProduct();
                        // Builds the stock count followed by a fixed unit character. For example,
                        // stock 5 gives "5份", and a missing product puts "null" before the unit.
                        textView124.setText(new StringBuilder().append(product2 == null ? null : Integer.valueOf(product2.getStock())).append('份').toString());
                        CollectionMoneyView collectionMoneyView = activity.orderPrice;
                        if (collectionMoneyView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("orderPrice");
                            throw null;
                        }
                        // The same total price feeds both the price widget and the prefixed text
                        // below.
                        collectionMoneyView.setMoneyNum(orderDetailBean2.getTotalPrice());
                        TextView textView125 = activity.payPrice;
                        if (textView125 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("payPrice");
                            throw null;
                        }
                        // stringPlus puts a currency sign before the price. For example, a total
                        // that prints as 9.90 shows "￥9.90".
                        textView125.setText(Intrinsics.stringPlus("￥", orderDetailBean2.getTotalPrice()));
                        ImageView imageView7 = activity.orderAuthorAvatar;
                        // A null avatar field throws with the name "userAvatarImage". A missing
                        // author passes a null URL, and R.mipmap.icon_default is given for both of
                        // the last two arguments.
                        if (imageView7 != null) {
                            AuthorBean author4 = orderDetailBean2.getAuthor();
                            ImageViewExtensionsKt.loadImage(imageView7, author4 != null ? author4.getAvatar() : null, R.mipmap.icon_default, R.mipmap.icon_default);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("userAvatarImage");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Payment methods loaded: preselect the first one
                // The default branch handles the list of payment methods. A non-success state, a
                // null list or an empty list returns without touching the adapter or
                // lastOrderState.
                BaseData baseData = (BaseData) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any state other than State.Success returns without reading the data.
                if (baseData.getState() == State.Success) {
                    // The data is taken as a raw List, and each element used is cast to
                    // OrderPaymentBean. An element of another type fails with ClassCastException.
                    List list = (List) baseData.getData();
                    // Only a non-empty list is used. Entry 0 is flagged selected and its value
                    // copied to selectedPayValue, so the adapter receives the list with entry 0
                    // already selected and the activity's selectedPayValue matching it.
                    if (!(list == null || list.isEmpty())) {
                        ((OrderPaymentBean) list.get(0)).setSelected(true);
                        activity.selectedPayValue = ((OrderPaymentBean) list.get(0)).getValue();
                        OrderPaymentAdapter paymentAdapter = activity.paymentAdapter;
                        if (paymentAdapter != null) {
                            // setList gets the same list object whose first element was just
                            // flagged. Other entries keep whatever selected state they arrived
                            // with.
                            paymentAdapter.setList(list);
                            return;
                        } else {
                            // Reached only when the list is usable but the adapter was never set.
                            // Entry 0 is then already flagged and selectedPayValue updated before
                            // the throw.
                            Intrinsics.throwUninitializedPropertyAccessException("paymentAdapter");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
