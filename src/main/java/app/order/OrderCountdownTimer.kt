/*
 * Ticks once a second to keep the countdowns on unpaid orders current. On each tick it walks the
 * fragment's orders. Status-0 orders past their pay expiry are set to status 10 and trigger a
 * refresh; the others have their row redrawn.
 */
package app.order

import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.order.ui.fragment.OrderFragment
import app.timer.PausableCountDownTimer

class OrderCountdownTimer(
    millisInFuture: Long,
    private val orderFragment: OrderFragment
) : PausableCountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        if (millisUntilFinished > 0) {
            orderFragment.orders?.let {
                if (it.isEmpty()) return
                // i counts every order, not only pending ones, so it matches the adapter position.
                var i = 0
                for (item in it) {
                    if (item.orderStatus == 0) {
                        val payTimeout = item.paytimeExpire //订单的过期时间戳
                        // Example: an expiry of 1000 s and a current time of 995.4 s gives 1000 -
                        // 995 - 1 = 4 s left. The extra 1 makes an order count as expired one
                        // second early.
                        val second = payTimeout - System.currentTimeMillis()/1000 -1 //过期时间-当前时间 秒的差
                        if(second <= 0){//过期了
                            item.status = 10
                            orderFragment.refreshOrders()
                        } else {
                            orderFragment.adapter.notifyItemChanged(i)
                        }
                    }
                    i++
                }
            }

        }
    }

    override fun onFinish() {
        orderFragment.countDownTimer?.cancel()
    }

}
