package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.order.bean.OrderPaymentBean

/**
 * Payment method list; the item background marks the selected method.
 */
class OrderPaymentAdapter : BaseQuickAdapter<OrderPaymentBean, BaseViewHolder>(2131427433) {
    override fun convert(holder: BaseViewHolder, bean: OrderPaymentBean) {

        holder.setText(R.id.tvPayment, bean.label)
        // Picks the selected or unselected background for the same view.
        val resId = if (bean.selected) 2131558455 else 2131558456
        holder.setBackgroundResource(2131231356, resId)
    }
}
