/*
 * Binds CollectionBean sale entries into rows grouped by sale day, with a subscribe header above
 * and a completion footer below. convert fills each row's cover, stock, price, author and
 * subscribe button. It then compares the row's formatted day with the previous data item to decide
 * whether to show the date label and how tall the line image is. onAttachedToRecyclerView adds the
 * header, sets its subscribe-all button from the view model and keeps it updated through an
 * observer tied to lifecycleOwner. Because of that header, convert subtracts one from the adapter
 * position.
 */
package com.telsalor.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.details.view.CollectionMoneyView
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.viewmodel.HomeSaleDateViewModel
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.CoilUtils
import com.telsalor.app.util.dpToPx
import com.telsalor.app.util.toPx
import app.home.adapter.AllSubscribeObserver
import app.home.adapter.NoOpClickListener
import subscribe.SubscribeClickListener
import app.listener.SharedClickListener
import java.text.SimpleDateFormat

//交易日期适配器
class HomeSaleDateAdapter(
    private val lifecycleOwner: LifecycleOwner,
    val viewModel: HomeSaleDateViewModel
) : BaseQuickAdapter<CollectionBean, HomeSaleDateAdapter.SaleDateHolder>(R.layout.item_home_collection_sale_date_layout) {

    var onBeanClickListener: ((CollectionBean) -> Unit)? = null
    var subscribeListener: ((CollectionBean) -> Unit)? = null

    fun setOnSubscribeListener(listener: (CollectionBean) -> Unit) {
        subscribeListener = listener
    }

    /**
     * Month and day only, no year, so entries on the same date in different years format the same
     * and are grouped as one day; both formats use the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("MM月dd日")
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun convert(
        holder: SaleDateHolder,
        item: CollectionBean
    ) {
        val hasHeader = hasHeaderLayout()
        // Header views take the first adapter positions, so with a header adapter position 3 is
        // data index 2; getItemOrNull below needs the data index.
        val position = holder.adapterPosition - if (hasHeader) 1 else 0

        holder.setText(R.id.collectionNameText, item.name)

        val coverImg = holder.getView<ImageView>(R.id.collectionCoverImg)
        // A non-empty URL without '?' gets a resize query sized from toPx(91), e.g. a.jpg becomes
        // a.jpg?x-image-process=image/resize,m_lfit,w_…; a URL that already has a query is passed
        // unchanged, and a null cover or url loads nothing into the recycled view.
        item.cover?.url?.let {
            CoilUtils.loadRounded(
                coverImg,
                if (it.isNotEmpty() && !it.contains("?")) "$it?x-image-process=image/resize,m_lfit,w_${toPx(91)},h_${toPx(91)}" else it, 10f
            )
        }
        val stockCountText = context.getString(R.string.stock_count, item.stock)
        holder.setText(
            R.id.stockCountText, stockCountText
        )

        val moneyView = holder.getView<CollectionMoneyView>(R.id.moneyView)
        moneyView.setMoneyNum(item.sale_price)


        val time = item.sale_time * 1000
        val dateStr = CalendarReminderUtils.formatDate(time, dateFormat)
        val timeStr = CalendarReminderUtils.formatDate(time, timeFormat)



        holder.setText(
            R.id.dateText, dateStr
        ).setText(
            R.id.timeText, timeStr
        )

        val dateLineImg = holder.getView<ImageView>(R.id.dateLineImg)
        val dateImgLayoutParams = dateLineImg.layoutParams

        val authorAvatarImg = holder.getView<ImageView>(R.id.authorAvatarImg)
        // Same query rule as the cover, sized from toPx(22).
        item.author?.avatar?.let {
            CoilUtils.loadImage(
                authorAvatarImg,
                if (it.isNotEmpty() && !it.contains("?")) "$it?x-image-process=image/resize,m_lfit,w_${toPx(22)},h_${toPx(22)}" else it,
                placeholder = R.mipmap.avatar_default, default = null
            )
        }
        item.author?.name?.let {
            holder.setText(R.id.authorNameText, it)
        }
        val orderSubmitBtn = holder.getView<TextView>(R.id.orderSubmitBtn)
        // Only subscribe_state 0 counts as not yet subscribed; any other value shows the disabled
        // subscribed style.
        if (item.subscribe_state == 0) {
            orderSubmitBtn.isEnabled = true
            orderSubmitBtn.setTextColor(ContextCompat.getColor(context, R.color.color_3c7ff3))
            orderSubmitBtn.setText(R.string.subscribe)
            orderSubmitBtn.setBackgroundResource(R.drawable.collection_order_sark_btn_bg)
        } else {
            orderSubmitBtn.isEnabled = false
            orderSubmitBtn.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_b8bec5
                )
            )
            orderSubmitBtn.setText(R.string.subscribed)
            orderSubmitBtn.setBackgroundResource(R.drawable.collection_order_gray_btn_bg)
        }
        // The listener is attached in both states, but a disabled button receives no clicks, so it
        // only acts while subscribe_state is 0.
        orderSubmitBtn.setOnClickListener(SubscribeClickListener(item, this))

        // The first data row always starts a new day: the date label is shown with a 17dp line
        // image, which is kept invisible.
        if (position == 0) {
            dateLineImg.visibility = View.INVISIBLE
            holder.setGone(R.id.dateText, false)
            dateImgLayoutParams.height = dateLineImg.context.dpToPx(17f)
        } else {
            dateLineImg.visibility = View.VISIBLE
            //是否是同一天
            val lastBean = getItemOrNull(position - 1)
            lastBean?.let {
                val lastTime = it.sale_time * 1000
                val lastDay = CalendarReminderUtils.formatDate(lastTime, dateFormat)
                // A different or empty formatted day shows the label with a 17dp line; the same
                // day as the row above hides it and uses 7dp. E.g. 05月01日, 05月01日, 05月02日 gives
                // label, no label, label.
                if (dateStr.isNullOrEmpty() || dateStr != lastDay) {
                    holder.setGone(R.id.dateText, false)
                    dateImgLayoutParams.height = dateLineImg.context.dpToPx(17f)
                } else {
                    holder.setGone(R.id.dateText, true)
                    dateImgLayoutParams.height = dateLineImg.context.dpToPx(7f)
                }
            }

        }
        // Assigning layoutParams back makes the new height take effect; changing the object alone
        // does not request a layout.
        dateLineImg.layoutParams = dateImgLayoutParams
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        //顶部按钮
        val context = this.context
        val headerView = LayoutInflater.from(context).inflate(R.layout.collection_header_view, null)
        val allSubscribeBtn = headerView.findViewById<TextView>(R.id.orderSubmitBtn)
        if (viewModel.isAllSubscribe()) {
            allSubscribeBtn.isEnabled = false
            allSubscribeBtn.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_b8bec5
                )
            )
            allSubscribeBtn.setText(R.string.subscribed)
            allSubscribeBtn.setBackgroundResource(R.drawable.collection_order_gray_btn_bg)
        } else {
            allSubscribeBtn.isEnabled = true
            allSubscribeBtn.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_3c7ff3
                )
            )
            allSubscribeBtn.setText(R.string.subscribe)
            allSubscribeBtn.setBackgroundResource(R.drawable.collection_order_sark_btn_bg)
        }
        allSubscribeBtn.setOnClickListener(SharedClickListener(this))
        val placeOrderBtn = headerView.findViewById<TextView>(R.id.placeOrderBtn)
        placeOrderBtn.setOnClickListener(NoOpClickListener)
        addHeaderView(headerView)
        // Later allSubscribe changes go to AllSubscribeObserver with this same header button until
        // lifecycleOwner is destroyed.
        viewModel.allSubscribe.observe(lifecycleOwner, AllSubscribeObserver(allSubscribeBtn, context, this))

        val footerView = LayoutInflater.from(context)
            .inflate(R.layout.collection_load_completed_layout, null)
        addFooterView(footerView)
    }

    inner class SaleDateHolder(itemView: View) : BaseViewHolder(itemView) {
        val dateLine = itemView.findViewById<TextView>(R.id.collectionNameText)
    }
}
