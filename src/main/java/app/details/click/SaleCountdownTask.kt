/*
 * Polls every half second while the product bottom bar may show a sale countdown. When
 * showSaleCountdown returns false, or no countdown was given, it stops polling. It then switches
 * the bar to its purchase layout from the bar's collectionBean. The task keeps no state of its own
 * besides its constructor values and reads the start time from the bar on every run.
 */
package app.details.click

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.details.view.CollectionMoneyView
import com.telsalor.app.details.view.ProductDetailsBottomView
import com.telsalor.app.util.LogUtils

class SaleCountdownTask(
    private val bottomView: ProductDetailsBottomView,
    private val countdown: Long?,
    private val saleTime: Long
) : Runnable {

    override fun run() {
        // The next run is queued before the check. The removeCallbacks below therefore has to
        // cancel that queued run, or the task would keep firing every 500 ms.
        bottomView.mHandler.postDelayed(this, 500)

        val showCountdown =
            if (countdown != null) {
                // The countdown view decides when to stop; its result is read as "still counting".
                bottomView.showSaleCountdown(bottomView.startTime, countdown)
            } else {
                // A null countdown is only logged and counts as finished, so the task stops on its
                // first run.
                LogUtils.log(
                    5,
                    "ProductDetailsBottomView",
                    "3 showSaleCountdown countdown:$countdown,sale_time:$saleTime"
                )
                false
            }

        // 停止刷新，在售时显示价格和购买按钮
        if (!showCountdown) {
            bottomView.mHandler.removeCallbacks(this)
            val bean = bottomView.collectionBean
            // The price layout shows only for goods with status 1 whose sale status is still 0 (the
            // countdown only runs then); otherwise the bar is left unchanged.
            if (bean != null && bean.good_status == 1 && bean.sale_status == 0) {
                // Order type 2 shows the single and group prices in the group-purchase layout. Any
                // other type shows one price with the buy-now button and hides the sold-out,
                // already-bought and coming-soon controls.
                if (bean.order_type == 2) {
                    (bottomView.getCachedView(R.id.singlePriceText) as CollectionMoneyView)
                        .setMoneyNum(bean.sale_price)
                    (bottomView.getCachedView(R.id.groupPriceText) as CollectionMoneyView)
                        .setMoneyNum(bean.discount_price)
                    (bottomView.getCachedView(R.id.orderSeparatelyLayout) as FrameLayout).visibility =
                        View.GONE
                    (bottomView.getCachedView(R.id.groupPurchaseLayout) as LinearLayout).visibility =
                        View.VISIBLE
                } else {
                    (bottomView.getCachedView(R.id.collectionPriceText) as CollectionMoneyView)
                        .setMoneyNum(bean.sale_price)
                    (bottomView.getCachedView(R.id.buyItNowBtn) as TextView).visibility = View.VISIBLE
                    (bottomView.getCachedView(R.id.soldOutBtn) as TextView).visibility = View.GONE
                    (bottomView.getCachedView(R.id.alreadyBoughtBtn) as TextView).visibility = View.GONE
                    (bottomView.getCachedView(R.id.comingSoonBtn) as LinearLayout).visibility =
                        View.GONE
                    (bottomView.getCachedView(R.id.orderSeparatelyLayout) as FrameLayout).visibility =
                        View.VISIBLE
                    (bottomView.getCachedView(R.id.groupPurchaseLayout) as LinearLayout).visibility =
                        View.GONE
                }
            }
        }

    }
}
