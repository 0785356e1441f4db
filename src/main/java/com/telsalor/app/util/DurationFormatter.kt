package com.telsalor.app.util

/**
 * Countdown text for orders: a time left in milliseconds as "HH:mm:ss" (an hour or more) or
 * "mm:ss"; nothing left reads "00:00".
 */
object DurationFormatter {

    @JvmStatic
    fun formatDuration(millis: Long): String {
        // Partial seconds are dropped, and zero or negative gives 0: 999 ms reads "00:00".
        val totalSeconds = if (millis > 0) millis / 1000 else 0
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        // 3,725,000 ms gives "01:02:05"; 65,000 ms gives "01:05".
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }
}
