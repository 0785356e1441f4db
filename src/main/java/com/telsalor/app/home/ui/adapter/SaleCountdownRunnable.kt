/*
 * Ticks a sale countdown for one CollectionBean on its view holder: each run first reschedules
 * itself 500 ms ahead, then refreshes the holder, and it stops once the countdown is not shown or
 * the holder's saleLayout tag no longer equals the bean's non-null id.
 */
package com.telsalor.app.home.ui.adapter

import android.os.Handler
import com.telsalor.app.home.beans.CollectionBean

class SaleCountdownRunnable(
    private val handler: Handler?, private val bean: CollectionBean,
    private val holder: HomeCollectionAdapter.CollectionViewHolder, private val position: Int
) : Runnable {


    override fun run() {
        handler?.postDelayed(this, 500)
        bean.countdown
        val startCountDown = holder.countdownText.tag as? Long
        val isShow = holder.showSaleCountdown(
            startCountDown ?: bean.startCountDown,
            bean.countdown,
            position
        )
        if (!(isShow && bean.id != null && bean.id == holder.saleLayout.tag)) {
            // This clears every callback on the handler, including the repost made at the top of
            // run.
            handler?.removeCallbacksAndMessages(null)
            holder.showHideCountdown(bean)
        }

    }

}
