package com.telsalor.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * App market helpers.
 */
object MarketUtils {

    /** True when some installed app opens market:// links. */
    @JvmStatic
    fun isMarketAvailable(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // Null means no installed activity handles the intent, so starting it would fail.
        return intent.resolveActivity(context.packageManager) != null
    }
}
