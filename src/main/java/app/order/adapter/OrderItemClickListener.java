/*
 * One listener class serves three roles on an order list item, chosen by an action code fixed at
 * construction. Action 0 opens OrderStateActivity for the item's order number. Action 1 passes the
 * item to the adapter's item-click callback. Any other code passes it to the adapter's
 * action-click callback. Both callbacks are read from the adapter at click time and skipped when
 * null.
 */
package app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsalor.app.order.bean.OrderDetailBean;
import com.telsalor.app.order.ui.activity.OrderStateActivity;

import kotlin.jvm.functions.Function1;

public final class OrderItemClickListener implements View.OnClickListener {

    public final int action;
    public final OrderItemAdapter owner;
    public final OrderDetailBean item;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Status -1 and 0 take the else branch, which sends "order_state" 0 instead of the
                // order's own status.
                if (item.getOrderStatus() != -1 && item.getOrderStatus() != 0) {
                    Intent intent = new Intent(owner.getContext(), OrderStateActivity.class);
                    intent.putExtra("order_no", item.getOrderNo());
                    intent.putExtra("order_state", item.getOrderStatus());
                    intent.putExtra("from", 1);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                    if (!(owner.getContext() instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    owner.getContext().startActivity(intent);
                } else {
                    Context context = owner.getContext();
                    String orderNo = item.getOrderNo();
                    Intent intent = new Intent(context, OrderStateActivity.class);
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("order_state", 0);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return;
            }
            case 1: {
                // Because the callback is fetched on each click, one assigned to the adapter after
                // this listener was built is still used.
                Function1 primaryAction = owner.getOnItemClick();
                if (primaryAction != null) {
                    primaryAction.invoke(item);
                }
                return;
            }
            default: {
                Function1 secondaryAction = owner.getOnActionClick();
                if (secondaryAction != null) {
                    secondaryAction.invoke(item);
                }
                return;
            }
        }
    }

    public OrderItemClickListener(OrderItemAdapter orderItemAdapter, OrderDetailBean orderDetailBean, int i) {
        this.action = i;
        this.owner = orderItemAdapter;
        this.item = orderDetailBean;
    }

    /**
     * This constructor takes its arguments in the opposite order from the three-argument one and
     * always selects action 0, the order-state screen.
     */
    public OrderItemClickListener(OrderDetailBean orderDetailBean, OrderItemAdapter orderItemAdapter) {
        this.action = 0;
        this.item = orderDetailBean;
        this.owner = orderItemAdapter;
    }
}
