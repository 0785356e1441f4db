/*
 * Reacts to taps in the payment option list and to the title bar's back button on the order state
 * screen. A tap marks only the tapped option as selected in the activity's paymentAdapter, redraws
 * the list and stores that option's value in the activity's selectedPayValue, which
 * OrderActionListener's payment branch reads later. A back tap finishes the activity.
 */
package app.order.listeners;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.order.adapter.OrderPaymentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.telsalor.app.order.bean.OrderPaymentBean;
import com.telsalor.app.order.ui.activity.OrderStateActivity;
import com.telsalor.app.widget.TitleBar;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentSelectionListener implements OnItemClickListener, TitleBar.OnLeftClickListener {
    public final OrderStateActivity activity;

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        OrderStateActivity orderStateActivity = this.activity;
        Intrinsics.checkNotNullParameter(orderStateActivity, "this$0");
        OrderPaymentAdapter paymentAdapter = orderStateActivity.paymentAdapter;
        // Throws UninitializedPropertyAccessException when paymentAdapter was never assigned; the
        // same check repeats before each later use.
        if (paymentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentAdapter");
            throw null;
        }
        // Mark only the clicked payment option as selected
        Iterator iterator = paymentAdapter.getData().iterator();
        // index follows list order, so it lines up with adapter positions. Example: three options
        // and position 1 give the flags false, true, false.
        int index = 0;
        while (iterator.hasNext()) {
            int next = index + 1;
            ((OrderPaymentBean) iterator.next()).setSelected(index == position);
            index = next;
        }
        RecyclerView.Adapter recyclerAdapter = orderStateActivity.paymentAdapter;
        if (recyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentAdapter");
            throw null;
        }
        // Every row's flag may have changed, so all rows are rebound rather than one.
        recyclerAdapter.notifyDataSetChanged();
        OrderPaymentAdapter paymentAdapter2 = orderStateActivity.paymentAdapter;
        if (paymentAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentAdapter");
            throw null;
        }
        // Reads the value from the tapped option itself, so selectedPayValue always matches the
        // row that was just marked.
        orderStateActivity.selectedPayValue = ((OrderPaymentBean) paymentAdapter2.getData().get(position)).getValue();
    }

    @Override // com.telsalor.app.widget.TitleBar.OnLeftClickListener
    public boolean onBackClick() {
        Activity orderStateActivity = this.activity;
        Intrinsics.checkNotNullParameter(orderStateActivity, "this$0");
        orderStateActivity.finish();
        return false;
    }

    /**
     * Keeps the activity whose adapter and selectedPayValue both callbacks work on.
     */
    public PaymentSelectionListener(OrderStateActivity orderStateActivity, int i) {
        this.activity = orderStateActivity;
    }
}
