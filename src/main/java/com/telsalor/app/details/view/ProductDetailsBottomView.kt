/*
 * Shows the price and purchase state at the bottom of a product detail screen. The constructor
 * inflates the layout, sets the background and attaches click listeners: the buy button and the
 * single and group pay layouts each get a ProductDetailsClickListener with its own integer, and
 * the three status buttons share ProductDetailsNoOpClickListener.INSTANCE. setCollectionData
 * stores a CollectionBean, cancels anything queued on mHandler, and picks exactly one display
 * state from isbuy, good_status, sale_status and order_type. For a sale that opens within a day,
 * it posts a SaleCountdownTask and calls showSaleCountdown, which turns startTime plus a countdown
 * in seconds into an H:MM:SS label.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telsalor.app.R
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.LogUtils

import app.details.click.ProductBottomListener
import app.details.click.ProductDetailsClickListener
import app.details.click.ProductDetailsNoOpClickListener
import app.details.click.SaleCountdownTask

class ProductDetailsBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Views found by getCachedView, keyed by id; null results are not stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    var detailsBottomListener: ProductBottomListener? = null
    /**
     * The bean most recently passed to setCollectionData, possibly null.
     */
    var collectionBean: CollectionBean? = null
    /**
     * Countdown baseline in epoch milliseconds; it holds construction time until setCollectionData
     * replaces it.
     */
    var startTime = System.currentTimeMillis()
    /**
     * Time of the last countdown computation; starting at 0 means the first showSaleCountdown call
     * is never skipped.
     */
    var lastTime: Long = 0
    /**
     * Runs on the main looper, so posted countdown work can touch views; setCollectionData clears
     * it before scheduling anything new.
     */
    val mHandler = Handler(Looper.getMainLooper())

    init {
        // Must run before the lookups below, because getCachedView finds children with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_product_details_bottom, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.collectDetailsBottomBg))
        getCachedView<TextView>(R.id.buyItNowBtn).setOnClickListener(
            ProductDetailsClickListener(
                this,
                0
            )
        )
        getCachedView<TextView>(R.id.soldOutBtn).setOnClickListener(ProductDetailsNoOpClickListener.INSTANCE)
        getCachedView<TextView>(R.id.alreadyBoughtBtn).setOnClickListener(
            ProductDetailsNoOpClickListener.INSTANCE
        )
        getCachedView<LinearLayout>(R.id.comingSoonBtn).setOnClickListener(
            ProductDetailsNoOpClickListener.INSTANCE
        )
        getCachedView<LinearLayout>(R.id.singlePayLayout).setOnClickListener(
            ProductDetailsClickListener(
                this,
                1
            )
        )
        getCachedView<LinearLayout>(R.id.groupPayLayout).setOnClickListener(
            ProductDetailsClickListener(
                this,
                2
            )
        )
    }

    /**
     * With a null bean the field becomes null and queued work is cancelled, but every view keeps
     * its previous state.
     */
    fun setCollectionData(collection: CollectionBean?) {
        this.collectionBean = collection
        // Clears every pending callback and message, so a task posted for an earlier bean cannot
        // run against the new one.
        mHandler.removeCallbacksAndMessages(null)
        collection?.let {
            startTime = if ((it.startCountDown ?: 0L) > 0) {
                it.startCountDown!!
            } else {
                System.currentTimeMillis()
            }
            when {
                // Branch order matters: isbuy == 1 wins over any status, good_status == 1 then
                // splits on sale_status, and every other good_status shows the offline text.
                it.isbuy == 1 -> {
                    getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                        it.sale_price
                    )
                    getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                    getCachedView<TextView>(R.id.soldOutBtn).visibility = GONE
                    getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = VISIBLE
                    getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = GONE
                    getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility = VISIBLE
                    getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility = GONE
                }

                it.good_status == 1 -> {
                    // sale_status 0 shows the coming-soon button with either a live countdown or a
                    // sale date or time.
                    if (it.sale_status == 0) {
                        getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                            it.sale_price
                        )
                        getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = VISIBLE
                        getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                        getCachedView<TextView>(R.id.soldOutBtn).visibility = GONE
                        getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                        getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility =
                            VISIBLE
                        getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility = GONE
                        it.startCountDown = startTime
                        val countDown = it.countdown
                        // Starts a live countdown only for 1 to 86400 seconds (24 * 60 * 60); for
                        // example, 3600 starts the countdown, while 90000, 0 or null falls through
                        // to the date text.
                        if (countDown != null && countDown > 0 && countDown <= 24 * 60 * 60L) {
                            // The task receives this view, the countdown and sale_time, and is
                            // first run 500 ms later.
                            mHandler.postDelayed(
                                SaleCountdownTask(
                                    this,
                                    countDown,
                                    it.sale_time
                                ), 500
                            )
                            // Draws the first value right away so the label is correct before the
                            // posted task runs.
                            countDown?.let { count ->
                                showSaleCountdown(startTime, count)
                            }
                        } else {
                            mHandler.removeCallbacksAndMessages(null)
                            // sale_time is multiplied by 1000 to match the milliseconds from
                            // System.currentTimeMillis.
                            val saleTime = it.sale_time * 1000
                            val nowTime = System.currentTimeMillis()
                            var saleTimeS: String? = ""
                            // A future sale shows only the time of day if it falls on the current
                            // date, and otherwise the date; a sale time already past shows the
                            // date.
                            if (saleTime > nowTime) {
                                getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility =
                                    VISIBLE
                                getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                                getCachedView<TextView>(R.id.soldOutBtn).visibility = GONE
                                getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                                val saleTimeDate =
                                    CalendarReminderUtils.formatDate(saleTime, CalendarReminderUtils.dateOnlyFormat)
                                // Two times count as the same day when their dateOnlyFormat
                                // strings are equal.
                                saleTimeS =
                                    if (CalendarReminderUtils.formatDate(
                                            nowTime,
                                            CalendarReminderUtils.dateOnlyFormat
                                        )
                                            .equals(saleTimeDate)
                                    ) {
                                        CalendarReminderUtils.formatDate(saleTime, CalendarReminderUtils.timeOnlyFormat)
                                    } else {
                                        CalendarReminderUtils.formatDate(saleTime, CalendarReminderUtils.dateOnlyFormat)
                                    }
                            } else {
                                saleTimeS = CalendarReminderUtils.formatDate(saleTime, CalendarReminderUtils.dateOnlyFormat)
                            }
                            getCachedView<TextView>(R.id.comingSoonTimeText).text = saleTimeS
                        }
                    } else if (it.sale_status == 1) {
                        // order_type 2 shows both the sale_price and the discount_price side by
                        // side and hides the single-price layout.
                        if (it.order_type == 2) {
                            getCachedView<CollectionMoneyView>(R.id.singlePriceText).setMoneyNum(
                                it.sale_price
                            )
                            getCachedView<CollectionMoneyView>(R.id.groupPriceText).setMoneyNum(
                                it.discount_price
                            )
                            getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility = GONE
                            getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility =
                                VISIBLE
                        } else {
                            // Any other order_type shows the single price with the buy-now button.
                            getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                                it.sale_price
                            )
                            getCachedView<TextView>(R.id.buyItNowBtn).visibility = VISIBLE
                            getCachedView<TextView>(R.id.soldOutBtn).visibility = GONE
                            getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                            getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = GONE
                            getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility =
                                VISIBLE
                            getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility =
                                GONE
                        }
                    } else if (it.sale_status == 3) {
                        // sale_status 3 uses the sold-out button with collection_soldout_text.
                        getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                            it.sale_price
                        )
                        getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                        getCachedView<TextView>(R.id.soldOutBtn).visibility = VISIBLE
                        getCachedView<TextView>(R.id.soldOutBtn).setText(R.string.collection_soldout_text)
                        getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                        getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = GONE
                        getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility = VISIBLE
                        getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility = GONE
                    } else {
                        // Every other sale_status reuses the sold-out button but with
                        // collection_stop_text.
                        getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                            it.sale_price
                        )
                        getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                        getCachedView<TextView>(R.id.soldOutBtn).visibility = VISIBLE
                        getCachedView<TextView>(R.id.soldOutBtn).setText(R.string.collection_stop_text)
                        getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                        getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = GONE
                        getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility = VISIBLE
                        getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility = GONE
                    }
                }

                else -> {
                    // Any good_status other than 1 reuses the sold-out button with
                    // collection_offline_text.
                    getCachedView<CollectionMoneyView>(R.id.collectionPriceText).setMoneyNum(
                        it.sale_price
                    )
                    getCachedView<TextView>(R.id.buyItNowBtn).visibility = GONE
                    getCachedView<TextView>(R.id.soldOutBtn).visibility = VISIBLE
                    getCachedView<TextView>(R.id.soldOutBtn).setText(R.string.collection_offline_text)
                    getCachedView<TextView>(R.id.alreadyBoughtBtn).visibility = GONE
                    getCachedView<LinearLayout>(R.id.comingSoonBtn).visibility = GONE
                    getCachedView<FrameLayout>(R.id.orderSeparatelyLayout).visibility = VISIBLE
                    getCachedView<LinearLayout>(R.id.groupPurchaseLayout).visibility = GONE
                }
            }
        }
    }

    /**
     * Adds at most one leading zero, and only when the digit count is below totalWidth; null or
     * non-positive values give "00". Examples: (5, 2) gives "05", (12, 2) gives "12", (5, 1) gives
     * "5", and (0, 1) gives "00".
     */
    fun padWithZeros(value: Long?, totalWidth: Int): String {
        val str = if (value != null && value > 0) {
            val digits = value.toString()
            if (digits.length < totalWidth) "0$digits" else digits
        } else {
            "00"
        }
        return str
    }

    /**
     * Returns true while the countdown is running or a call is skipped, and false once no time
     * remains.
     */
    fun showSaleCountdown(startTime: Long, countdown: Long): Boolean {
        val nowTime = System.currentTimeMillis()
        // Skips any call made in the same millisecond as the previous one, or after the clock
        // moved back, and leaves the label unchanged.
        if (lastTime >= nowTime) {
            LogUtils.log(
                Log.ERROR,
                "ProductDetailsBottomView",
                "0 showSaleCountdown ,countdown:$countdown,startTime:$startTime"
            )
            return true
        }
        // Remaining milliseconds equal the countdown in seconds times 1000 minus the time since
        // startTime; for example, countdown 3600 with startTime 10000 ms ago gives 3590000.
        val remain = countdown * 1000 - (nowTime - startTime)
        // Updated before the branch, so even a final call counts toward the skip check above.
        lastTime = nowTime
        if (remain > 0) {
            val remainTime = remain / 1000
            // Example: 7384 s gives hour 7384/3600 = 2, minute 123 % 60 = 3 and second 4, so the
            // label reads "2:03:04". The % 60 on hours changes nothing for countdowns of 86400 s
            // or less.
            val hour = remainTime / 60 / 60 % 60
            val minute = remainTime / 60 % 60
            val second = remainTime % 60
            val countdownStr = "${padWithZeros(hour, 1)}:${padWithZeros(minute, 2)}:${
                padWithZeros(
                    second,
                    2
                )
            }"
            // Writes into the same label that the date branch of setCollectionData uses.
            getCachedView<TextView>(R.id.comingSoonTimeText).setText(countdownStr)
            LogUtils.log(
                Log.INFO,
                "ProductDetailsBottomView",
                "1 showSaleCountdown :$countdownStr,countdown:$countdown,startTime:$startTime,timeLeft:$remain ,startTime:$startTime"
            )
            return true
        } else {
            // When the time is up the label keeps its last value; only the false result signals
            // the end.
            LogUtils.log(
                Log.DEBUG,
                "ProductDetailsBottomView",
                "2 showSaleCountdown ,countdown:$countdown,startTime:$startTime"
            )
            return false
        }
    }

    // Looks up a child view by id, caching it after the first successful lookup.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // A missing id returns null without caching it, so a later call searches the hierarchy
        // again.
        return view as T
    }
}
