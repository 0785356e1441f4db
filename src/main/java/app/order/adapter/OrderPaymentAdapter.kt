/*
 * Binds each payment option to a row that shows its label. The pay_select background is the
 * selected or unselected icon, chosen by the option's selected flag.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.order.bean.OrderPaymentBean

class OrderPaymentAdapter : BaseQuickAdapter<OrderPaymentBean, BaseViewHolder>(R.layout.item_order_payment) {
    override fun convert(holder: BaseViewHolder, bean: OrderPaymentBean) {

        holder.setText(R.id.tvPayment, bean.label)
        val resId = if (bean.selected) R.mipmap.ic_pay_selected else R.mipmap.ic_pay_unselected
        holder.setBackgroundResource(R.id.pay_select, resId)
    }
}
