/*
 * Binds collection beans into home-list rows showing cover, author, price, stock, tags and a
 * sale-state area. For pre-sale items with a countdown of at most one day, the row gets a
 * per-collection main-looper Handler from the shared handlers map and a SaleCountdownRunnable
 * posted on each such bind. showSaleCountdown then renders the remaining time from a start
 * timestamp kept both in the bean and in view tags. The tags on saleLayout, actionText and
 * countdownText record which id, countdown value and start time a recycled holder last showed, so
 * each bind first cancels callbacks that belong to a different or changed countdown. Taps on the
 * action button either request a subscription through the view model or open the details page.
 */
package com.telsalor.app.home.ui.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import appcontext.ContextProvider
import coil.load
import coil.transform.RoundedCornersTransformation
import com.telsalor.app.R
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.details.view.CollectionMoneyView
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.ui.view.CollectionTagView
import com.telsalor.app.home.viewmodel.HomeCollectionViewModel
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.CoilUtils
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.dpToPx
import com.telsalor.app.util.getToken
import com.telsalor.app.util.loadImage
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.LinkedHashMap
import textspan.GradientColorSpan

/**
 * Holds the state that all holders share: the row list, the corner radius and the handler map. The
 * constructor context is used only for the radius, and viewModel may be null, in which case
 * subscribe taps send no request.
 */
class HomeCollectionAdapter(
    context: Context?,
    val viewModel: HomeCollectionViewModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder; whoever changes it must notify the
     * adapter, since RecyclerView does not observe the list. Its beans also carry startCountDown
     * between binds, so a row scrolled away and back keeps its countdown base.
     */
    val collections: MutableList<CollectionBean> = ArrayList()

    /**
     * Corner radius in pixels: 15 dp converted once, on first access during a bind, and applied to
     * all four cover corners.
     */
    val round: Float by lazy {
        context.dpToPx(15f).toFloat()
    }

    // Sale countdown handlers keyed by collection id
    val handlers: MutableMap<String, SoftReference<Handler>> = Collections.synchronizedMap(LinkedHashMap())

    override fun getItemCount(): Int {
        return collections.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds CollectionViewHolder.
        val collectionHolder = holder as CollectionViewHolder
        val bean = collections[position]
        if (bean != null) {
            collectionHolder.nameText.text = bean.name
            collectionHolder.stockText.text = collectionHolder.itemView.context.getString(R.string.home_collection_stock_amount, bean.stock)
            collectionHolder.moneyView.setMoneyNum(bean.sale_price)
            collectionHolder.authorText.text = bean.author?.name

            val goodImagaBean = bean.cover
            val url = goodImagaBean?.url
            // The cover load is skipped when there is no url; otherwise Coil loads it with rounded
            // corners and shows the placeholder until the image arrives.
            if (url != null) {
                val iconPlaceholderId: Int = R.drawable.image_default_cover
                collectionHolder.collectionImage.load(url) {
                    transformations(RoundedCornersTransformation(round, round, round, round))
                    placeholder(iconPlaceholderId)
                }
            }
            collectionHolder.userAvatarImage.loadImage(
                bean.author?.avatar,
                R.drawable.userinfor_default_gray_head_icon, R.drawable.userinfor_default_gray_head_icon
            )

            // 设置发售状态文字
            val pressSoon = collectionHolder.itemView.context.getString(R.string.home_collection_finish_text)
            // Default status text, painted with a start-to-end gradient span over its full length;
            // sale_status 3 and 2 below replace it with plain text.
            val spancloBg = SpannableStringBuilder(pressSoon)
            val startColor = Color.parseColor("#FADFCC")
            val endColor = Color.parseColor("#F4B292")
            spancloBg.setSpan(GradientColorSpan(startColor, endColor), 0, spancloBg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            collectionHolder.statusText.text = spancloBg

            // Reconcile a recycled holder before anything is posted: saleLayout.tag holds the id
            // whose countdown it last ran. A different id means the old collection's handler
            // callbacks are cancelled (tag.toString() is its map key) and all three tags are
            // cleared, so the old runnable stops ticking in this row.
            val tag = collectionHolder.saleLayout.tag
            if (tag != null) {
                if (tag != bean.id) {
                    LogUtils.println(Log.INFO, "HomeCollectionAdapter", "3 collectionSaleLayout position:" + position + ", startCountDown:" + bean.startCountDown + ",curtime:" + System.currentTimeMillis())
                    collectionHolder.getSaleHandler(tag.toString(), position).removeCallbacksAndMessages(null)
                    collectionHolder.saleLayout.tag = null
                    collectionHolder.actionText.tag = null
                    collectionHolder.countdownText.tag = null
                } else {
                    LogUtils.println(Log.DEBUG, "HomeCollectionAdapter", "4 collectionSaleLayout position:" + position + ", startCountDown:" + bean.startCountDown + ",curtime:" + System.currentTimeMillis())
                    // Same id, but the countdown stored in actionText.tag changed: the old ticks
                    // stop and bean.startCountDown is reset, so the new countdown is measured from
                    // now rather than from the old base.
                    if (collectionHolder.actionText.tag != null && collectionHolder.actionText.tag != bean.countdown) {
                        collectionHolder.getSaleHandler(bean.id.orEmpty(), position).removeCallbacksAndMessages(null)
                        bean.startCountDown = null
                        collectionHolder.actionText.tag = null
                        collectionHolder.countdownText.tag = null
                    }
                }
            } else {
                // A fresh holder has no id tag; clearing the other two tags keeps the pre-sale
                // check below from matching stale values.
                collectionHolder.actionText.tag = null
                collectionHolder.countdownText.tag = null
            }

            val tags = bean.tags
            // The tag view is shown only for a non-empty list, so a recycled row never keeps the
            // previous item's tags.
            if (tags != null && tags.isNotEmpty()) {
                collectionHolder.tagView.visibility = View.VISIBLE
                collectionHolder.tagView.setTags(tags, 1)
            } else {
                collectionHolder.tagView.visibility = View.GONE
            }

            // good_status 1 with sale_status picks the layout: 1 hides both overlays, 0 runs the
            // pre-sale area, and 3 and 2 show the sold-out overlay with their own text. Any other
            // sale_status, or a good_status other than 1, hides both.
            if (bean.good_status == 1) { //上架
                if (bean.sale_status == 1) {
                    collectionHolder.soldOutLayout.visibility = View.GONE
                    collectionHolder.saleLayout.visibility = View.GONE
                } else if (bean.sale_status == 0) { //预发售
                    collectionHolder.soldOutLayout.visibility = View.GONE
                    collectionHolder.saleLayout.visibility = View.VISIBLE
                    // The holder already tracks this id and countdown, so pending ticks are
                    // removed and the repost below leaves one runnable for the id. The stored
                    // start time is kept.
                    if (collectionHolder.saleLayout.tag != null && collectionHolder.saleLayout.tag == bean.id
                        && collectionHolder.actionText.tag != null && collectionHolder.actionText.tag == bean.countdown
                    ) {
                        LogUtils.println(Log.INFO, "HomeCollectionAdapter", "2 collectionSaleLayout position:" + position + ", startCountDown:" + bean.startCountDown + ",curtime:" + System.currentTimeMillis())
                        collectionHolder.getSaleHandler(bean.id.orEmpty(), position).removeCallbacksAndMessages(null)
                    } else {
                        LogUtils.println(Log.DEBUG, "HomeCollectionAdapter", "1 collectionSaleLayout position:" + position + ", startCountDown:" + bean.startCountDown + ",curtime:" + System.currentTimeMillis())
                        // New tracking starts from the bean's earlier start if it is positive,
                        // otherwise from now. Storing it in the bean and in countdownText.tag lets
                        // later binds compute the same remaining time instead of restarting the
                        // countdown.
                        val startTime: Long? = if ((bean.startCountDown ?: 0L) > 0L) {
                            bean.startCountDown
                        } else {
                            System.currentTimeMillis()
                        }
                        collectionHolder.countdownText.tag = startTime
                        collectionHolder.saleLayout.tag = bean.id
                        collectionHolder.actionText.tag = bean.countdown
                        bean.startCountDown = startTime
                    }

                    // 设置按钮显示状态
                    if (bean.subscribe_state == 0) {
                        collectionHolder.actionText.text = ContextProvider.get().getString(R.string.home_collection_action_subscribe_star)
                    } else {
                        collectionHolder.actionText.text = ContextProvider.get().getString(R.string.home_collection_action_subscribe_over)
                    }
                    // 设置倒计时
                    if (bean.countdown > 0 && bean.countdown <= 24 * 60 * 60) {
                        val handler = collectionHolder.getSaleHandler(bean.id.orEmpty(), position)
                        handler.postDelayed(
                            SaleCountdownRunnable(handler, bean, collectionHolder, position),
                            500L
                        )
                        // The start time from the tag wins over the bean's; both are set together
                        // above, and the bean value covers a holder whose tag is unset.
                        val startTime: Long? = collectionHolder.countdownText.tag as? Long
                        collectionHolder.showSaleCountdown(
                            if (startTime != null) startTime else bean.startCountDown,
                            bean.countdown, position
                        )
                    } else {
                        LogUtils.println(
                            Log.INFO,
                            "HomeCollectionAdapter", "5 collectionSaleLayout position:" + position + ",countdown:" + bean.countdown +
                                    " startCountDown:" + bean.startCountDown + ",curtime:" + System.currentTimeMillis()
                        )
                        // Longer or non-positive countdowns show a fixed sale time instead. The
                        // handler is looked up without creating one, and any ticks for this id are
                        // cancelled.
                        val handlerSoft = handlers[bean.id]
                        val handler = handlerSoft?.get()
                        handler?.removeCallbacksAndMessages(null)

                        // sale_time is in seconds. A sale later today prints only the time of day,
                        // a sale on a later day prints the date, and a past sale time also prints
                        // the date.
                        val timeMillis = bean.sale_time * 1000
                        val currentTimeMillis = System.currentTimeMillis()
                        val dateString: String?
                        if (timeMillis > currentTimeMillis) {
                            collectionHolder.saleLayout.visibility = View.VISIBLE
                            val timeStr = CalendarReminderUtils.formatDate(timeMillis, CalendarReminderUtils.dateOnlyFormat)
                            val currentDate = CalendarReminderUtils.formatDate(currentTimeMillis, CalendarReminderUtils.dateOnlyFormat)
                            if (currentDate.equals(timeStr, false)) {
                                dateString = CalendarReminderUtils.formatDate(timeMillis, CalendarReminderUtils.timeOnlyFormat)
                            } else {
                                dateString = CalendarReminderUtils.formatDate(timeMillis, CalendarReminderUtils.dateOnlyFormat)
                            }
                        } else {
                            dateString = CalendarReminderUtils.formatDate(timeMillis, CalendarReminderUtils.dateOnlyFormat)
                        }
                        collectionHolder.countdownText.text = collectionHolder.itemView.context.getString(R.string.home_collection_sale_time, dateString)
                    }

                    // The listener is replaced on each bind and captures this bean. Without a
                    // token, only the activation tip is shown. subscribe_state 0 requests a
                    // subscription unless the sale time has passed, 1 opens details once the sale
                    // time is reached, and other states do nothing.
                    collectionHolder.actionText.setOnClickListener {
                        if (!getToken().isNullOrEmpty()) {
                            if (bean.subscribe_state == 0) { //订阅提醒
                                if (System.currentTimeMillis() > bean.sale_time * 1000) {
                                    ToastUtils.showShort(ContextProvider.get().getString(R.string.home_collection_reserver_ok_sale))
                                } else {
                                    // The result (row state, toast, calendar reminder) arrives
                                    // through FragmentLoadObserver type 1.
                                    viewModel?.reqCollectionSubscribe(bean.id)
                                }
                            } else if (bean.subscribe_state == 1) { //购买
                                if (System.currentTimeMillis() < bean.sale_time * 1000) { //还未开售
                                    ToastUtils.showShort(ContextProvider.get().getString(R.string.home_collection_status_not_sale))
                                } else {
                                    openDetails(collectionHolder.itemView.context, bean)
                                }
                            }
                        } else {
                            ToastUtils.showShort(ContextProvider.get().getString(R.string.utils_account_activation_tip))
                        }
                    }
                } else if (bean.sale_status == 3) { //已售罄
                    // 设置发售状态文字
                    collectionHolder.soldOutLayout.visibility = View.VISIBLE
                    collectionHolder.saleLayout.visibility = View.GONE
                    collectionHolder.statusText.text = "已售罄"
                } else if (bean.sale_status == 2) { //已暂停
                    // 设置发售状态文字
                    collectionHolder.soldOutLayout.visibility = View.VISIBLE
                    collectionHolder.saleLayout.visibility = View.GONE
                    collectionHolder.statusText.text = "已暂停"
                } else {
                    collectionHolder.soldOutLayout.visibility = View.GONE
                    collectionHolder.saleLayout.visibility = View.GONE
                }
            } else { //已下架
                collectionHolder.soldOutLayout.visibility = View.GONE
                collectionHolder.saleLayout.visibility = View.GONE
            }

            // The whole row opens details for any status, including pre-sale and sold-out items.
            holder.itemView.setOnClickListener {
                openDetails(collectionHolder.itemView.context, bean)
            }
        }
    }

    /** Opens the product details page of bean (CollectionDetailsActivity, type 1). */
    private fun openDetails(context: Context, bean: CollectionBean) {
        // The bean is passed as a Parcelable under CollectionBean.TAG.
        CollectionDetailsActivity.startProductPage(context, Bundle().apply { putParcelable(CollectionBean.TAG, bean) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_collection_item, parent, false)
        return CollectionViewHolder(view)
    }

    /**
     * Declared inner so it can reach the adapter's handlers map and notifyItemChanged. Each view
     * is looked up once per holder.
     */
    inner class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText = view.findViewById<TextView>(R.id.collectionName)
        val collectionImage = view.findViewById<ImageView>(R.id.collectionImage)
        val authorText = view.findViewById<TextView>(R.id.authorName)
        val userAvatarImage = view.findViewById<ImageView>(R.id.authorAvatar)
        val stockText = view.findViewById<TextView>(R.id.collectionStock)
        val moneyView = view.findViewById<CollectionMoneyView>(R.id.collectionMoney)
        val saleLayout = view.findViewById<FrameLayout>(R.id.collectionSaleLayout)
        val soldOutLayout = view.findViewById<FrameLayout>(R.id.collectionSaleOutLayout)
        val statusText = view.findViewById<TextView>(R.id.statusText)
        val countdownText = view.findViewById<TextView>(R.id.countdownText)
        val actionText = view.findViewById<TextView>(R.id.actionText)
        val tagView = view.findViewById<CollectionTagView>(R.id.collectionTag)

        /**
         * Returns the live handler stored for goodCode. When none exists or its soft reference was
         * cleared, it creates one and stores it under that key, so repeated binds of one id share
         * a handler.
         */
        fun getSaleHandler(goodCode: String, position: Int): Handler {
            var handler: Handler? = null
            if (handlers.containsKey(goodCode)) {
                val softRefHandler = handlers[goodCode]
                handler = softRefHandler?.get()
            }

            if (handler != null) {
                LogUtils.println(Log.INFO, "HomeCollectionAdapter", "0 getSaleHandler position:$position goodCode:$goodCode, handler:$handler")
                return handler
            } else {
                // Each id gets its own main-looper Handler (not the window's shared itemView.handler),
                // so clearing one id's callbacks leaves other rows' countdowns and view messages.
                handler = Handler(Looper.getMainLooper())
                LogUtils.println(Log.DEBUG, "HomeCollectionAdapter", "1 getSaleHandler position:$position goodCode:$goodCode, handler:$handler")
                val softRefHandler = SoftReference(handler)
                handlers[goodCode] = softRefHandler
            }
            return handler
        }

        /**
         * Adds at most one leading zero, so it suits length 2: 7 becomes 07 and 12 stays 12, while
         * null, zero or negative values give 00.
         */
        fun padTime(time: Long?, length: Int): String {
            if (time != null && time > 0) {
                var strTime = time.toString()
                if (strTime.length < length) {
                    strTime = "0$strTime"
                }
                return strTime
            }
            return "00"
        }

        /**
         * Called when a countdown stops: if this row still shows bean, it is bound again, which
         * replaces the ended countdown with the sale time.
         */
        fun showHideCountdown(bean: CollectionBean) {
            // The tag check skips holders rebound to another collection, and NO_POSITION skips
            // holders no longer in the adapter.
            if (bean.id == saleLayout.tag && adapterPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(adapterPosition)
            }
        }

        /**
         * Remaining ms = countdown*1000 - (now - start), and a null start means now. For example,
         * a 3700 s countdown started 100 s ago leaves 3,600,000 ms, that is 3600 s, shown as
         * 01:00:00. Returns true after updating the text, or false once time is up, leaving the
         * text as it was.
         */
        fun showSaleCountdown(startTime: Long?, countdown: Long, position: Int): Boolean {
            val curTime = System.currentTimeMillis()
            val startCountDown: Long = startTime ?: curTime
            val timeDifference = curTime - startCountDown
            val timeLeft = countdown * 1000 - timeDifference
            if (timeLeft > 0) {
                val seconds = timeLeft / 1000
                val minutes = seconds / 60 % 60
                val hours = seconds / 60 / 60 % 60
                val remainingSeconds = seconds % 60
                countdownText.text = padTime(hours, 2) + ":" + padTime(minutes, 2) + ":" + padTime(remainingSeconds, 2)
                return true
            } else {
                LogUtils.println(Log.WARN, "HomeCollectionAdapter", "8 showSaleCountdown position:$position, startTime:$startTime, countdown:$countdown,curTime:$curTime, timeDifference:$timeDifference, timeLeft:$timeLeft")
                return false
            }
        }
    }
}
