/*
 * Counts down to an end time on the elapsed-realtime clock. It posts one message to a main-looper
 * handler, which calls onTick and reschedules itself until the time runs out. pause stores the
 * time left and drops the pending message; resume sets a new end time from it and posts again. The
 * handler and the control methods share the paused and finished flags under the timer's lock.
 */
package app.timer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * Countdown timer that can be paused and resumed, ticking every countDownInterval ms on the main
 * thread like android.os.CountDownTimer. A millisInFuture of Long.MAX_VALUE never ends by itself.
 */
abstract class PausableCountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {

    /** elapsedRealtime at which the countdown ends. */
    var endTimeMillis = 0L
    /** Time left when paused. */
    var remainingMillis = 0L
    var paused = false
    var finished = false

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@PausableCountDownTimer) {
                if (paused || finished) return
                val left = endTimeMillis - SystemClock.elapsedRealtime()
                if (left <= 0) {
                    finished = true
                    onFinish()
                } else {
                    val tickStart = SystemClock.elapsedRealtime()
                    onTick(left)
                    val spent = SystemClock.elapsedRealtime() - tickStart
                    // The next tick waits for the interval, or for the time left if that is
                    // shorter, minus what onTick took; for example, an interval of 1000 with 400
                    // left and onTick taking 50 ms gives 350.
                    var delay = (if (left < countDownInterval) left else countDownInterval) - spent
                    // If onTick overran, whole intervals are added to skip the missed ticks; for
                    // example, interval 1000 with 2500 ms spent goes from -1500 to -500 to 500.
                    while (delay < 0) delay += countDownInterval
                    sendMessageDelayed(obtainMessage(MSG), delay)
                }
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    @Synchronized
    fun start(): PausableCountDownTimer {
        finished = false
        paused = false
        if (millisInFuture <= 0) {
            finished = true
            onFinish()
            return this
        }
        endTimeMillis = endTime(millisInFuture)
        // Clearing pending messages first keeps a restart from running two tick chains.
        handler.removeMessages(MSG)
        handler.sendMessage(handler.obtainMessage(MSG))
        return this
    }

    @Synchronized
    fun cancel() {
        finished = true
        handler.removeMessages(MSG)
    }

    @Synchronized
    fun pause() {
        if (finished || paused) return
        paused = true
        remainingMillis = endTimeMillis - SystemClock.elapsedRealtime()
        handler.removeMessages(MSG)
    }

    @Synchronized
    fun resume() {
        if (finished || !paused) return
        paused = false
        endTimeMillis = endTime(remainingMillis)
        handler.sendMessage(handler.obtainMessage(MSG))
    }

    /** now + millis, kept at Long.MAX_VALUE instead of overflowing. */
    private fun endTime(millis: Long): Long {
        val now = SystemClock.elapsedRealtime()
        return if (millis > Long.MAX_VALUE - now) Long.MAX_VALUE else now + millis
    }

    companion object {
        private const val MSG = 1
    }
}
