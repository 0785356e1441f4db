/*
 * Binds order records to rows of a paged list, with the load-more footer coming from
 * OrderLoadMoreModule. On each bind it wires the row, its middle part and the pay button to the
 * adapter's two optional callbacks. It then fills the cover, creator, name, stock and total price.
 * Last, it picks visibilities, status label, colour and times from the order status. Statuses -1
 * and 0 show the payment info. Statuses 1, 3, 4, 5 and 10 hide it and show a second time line.
 */
package app.order.adapter

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.details.view.CollectionMoneyView
import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.util.DurationFormatter
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.formatTimestamp
import com.telsalor.app.util.loadImage
import com.telsalor.app.util.loadRoundedImage
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import android.view.View

class OrderItemAdapter :
    BaseQuickAdapter<OrderDetailBean, BaseViewHolder>(R.layout.item_order), LoadMoreModule {
    /**
     * Set by the owner; while it is null, clicks on the row and its middle part do nothing.
     */
    var onItemClick: ((OrderDetailBean) -> Unit)? = null
    /**
     * Fired only by the pay button; a null value ignores the click.
     */
    var onActionClick: ((OrderDetailBean) -> Unit)? = null

    /**
     * Gives the library a load-more module for this adapter, using the library's simple footer
     * view.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
        OrderLoadMoreModule(adapter).also {
            it.loadMoreView = SimpleLoadMoreView()
        }

    /**
     * The listeners are set again on every bind, so a recycled holder calls back with its current
     * item and not with the one it showed before.
     */
    override fun convert(holder: BaseViewHolder, item: OrderDetailBean) {

        val llParent = holder.getView<LinearLayout>(R.id.llItemParent)
        val middlePart = holder.getView<TextView>(R.id.middlePart)
        val goPay = holder.getView<TextView>(R.id.goPay)

        val paymentInfo = holder.getView<ConstraintLayout>(R.id.clPaymentInfo)
        llParent.setOnClickListener { onItemClick?.invoke(item) }
        middlePart.setOnClickListener { onItemClick?.invoke(item) }
        goPay.setOnClickListener { onActionClick?.invoke(item) }
        val ivImg = holder.getView<ImageView>(R.id.productImage)
        val tvTime = holder.getView<TextView>(R.id.timeText)
        val newTvTime = holder.getView<TextView>(R.id.newTimeText)
        val tvStatus = holder.getView<TextView>(R.id.statusText)
        val vStatus = holder.getView<View>(R.id.statusColor)
        val orderImage = holder.getView<ImageView>(R.id.orderImage)
        val goodName = holder.getView<TextView>(R.id.goodName)
        val author = holder.getView<TextView>(R.id.author)
        val authorImage = holder.getView<ImageView>(R.id.authorImage)
        val limit = holder.getView<TextView>(R.id.limit)
        val orderPriceText = holder.getView<CollectionMoneyView>(R.id.orderPriceText)

        // A null cover or avatar clears the image a recycled view showed before.
        orderImage.loadRoundedImage(item.product?.cover, 10f)
        authorImage.loadImage(item.author?.avatar, null, null)
        goodName.text = item.goodName
        // If the author or product is null, these labels show the text "null" in its place,
        // because of Kotlin string templates.
        author.text = "创作者：${item.author?.name}"
        limit.text = "限量：${item.product?.stock}份"
        orderPriceText.setMoneyNum(item.totalPrice)
        // Each known status sets its own text color, so a recycled row keeps no earlier one.
        when (item.orderStatus) {
            -1 -> {// 待支付
                vStatus.visibility = View.VISIBLE
                ivImg.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "待支付"
                tvStatus.setTextColor(Color.parseColor("#F5333F"))
                newTvTime.visibility = View.GONE
                paymentInfo.visibility = View.VISIBLE
                // Status -1 shows the cancel time, or the pay time when cancelTime is 0.
                tvTime.text = formatTimestamp(
                    if (item.cancelTime != 0L) {
                        item.cancelTime
                    } else {
                        item.payTime
                    }
                )
            }

            0 -> {// 待支付
                vStatus.visibility = View.VISIBLE
                ivImg.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "待支付"
                tvStatus.setTextColor(Color.parseColor("#F5333F"))
                newTvTime.visibility = View.GONE
                paymentInfo.visibility = View.VISIBLE
                // paytimeExpire is scaled by 1000 to milliseconds before the current clock is
                // subtracted. For example, an expiry of 1000 with a clock of 400000 ms leaves
                // 600000 ms. The value is worked out once per bind and is not refreshed here, and
                // after expiry it is negative.
                val text = DurationFormatter.formatDuration(
                    item.paytimeExpire * 1000 - System.currentTimeMillis()
                )
                tvTime.text = text
            }

            // Statuses 1, 3 and 4 share one label. The main line shows the creation time and the
            // second line shows the pay time.
            1, 3, 4 -> { // 发放中
                vStatus.visibility = View.VISIBLE
                ivImg.visibility = View.GONE
                tvTime.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "发放中"
                newTvTime.visibility = View.VISIBLE
                newTvTime.text = formatTimestamp(item.payTime)
                paymentInfo.visibility = View.GONE
                tvStatus.setTextColor(Color.parseColor("#e8ce96"))
                val text = formatTimestamp(item.createdTime)
                tvTime.text = text
            }

            // The main line shows the pay time, or updated_at when payTime is 0. The second line
            // shows the creation time.
            5 -> { // 交易完成
                vStatus.visibility = View.VISIBLE
                ivImg.visibility = View.GONE
                tvTime.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "订单完成"
                newTvTime.visibility = View.VISIBLE
                newTvTime.text = formatTimestamp(item.createdTime)
                paymentInfo.visibility = View.GONE
                tvStatus.setTextColor(Color.parseColor("#e8ce96"))
                val text = formatTimestamp(
                    if (item.payTime != 0L) {
                        item.payTime
                    } else {
                        item.updated_at
                    }
                )
                tvTime.text = text
            }

            // Same time layout as status 5, but with a grey colour and a cancelled label.
            10 -> { // 已取消
                vStatus.visibility = View.VISIBLE
                ivImg.visibility = View.GONE
                tvTime.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.setTextColor(Color.parseColor("#999999"))
                tvStatus.text = "已取消"
                newTvTime.visibility = View.VISIBLE
                newTvTime.text = formatTimestamp(item.createdTime)
                paymentInfo.visibility = View.GONE
                val text = formatTimestamp(
                    if (item.payTime != 0L) {
                        item.payTime
                    } else {
                        item.updated_at
                    }
                )
                tvTime.text = text
            }

            else -> {
                // Any other status only logs. The row then keeps whatever visibilities, label and
                // colour its recycled view had last.
                LogUtils.log(Log.DEBUG, "OrderItemAdapter", "elseelseelse")
            }
        }
    }

}
