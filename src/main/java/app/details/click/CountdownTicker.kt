package app.details.click

import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.details.view.GiveAwayInputView

// 轻量级的倒计时辅助类
class CountdownTicker(private val inputView: GiveAwayInputView) : Runnable {
    /**
     * Reschedules itself every second until the countdown reaches zero, where it removes its own
     * callback and enables the button again.
     */
    override fun run() {
        val viewGetCodeBtn = inputView.getCachedView(R.id.getCodeBtn) as TextView
        viewGetCodeBtn.postDelayed(this, 1000)
        // 时间结束，恢复按钮
        if (inputView.countdownTime <= 0) {
            // Restores the original button label once the counter reaches zero or below.
            viewGetCodeBtn.setText(R.string.collection_giveaway_getcode_text)
            viewGetCodeBtn.isEnabled = true
            viewGetCodeBtn.removeCallbacks(this)
        } else { // 更新倒计时
            viewGetCodeBtn.text = "${inputView.countdownTime}s"
        }
        inputView.countdownTime--
    }
}
