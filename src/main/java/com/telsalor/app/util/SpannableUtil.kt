package com.telsalor.app.util

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.telsalor.app.webview.NativeWebViewActivity

/**
 * Agreement texts: each 《…》 title in the text becomes a link in linkColor that opens its page
 * (the privacy policy for a title naming 隐私, else the user agreement) in NativeWebViewActivity.
 */
object SpannableUtil {
    const val USER_AGREEMENT_URL = "https://h5.site.example/agreement/userprotocol.html"
    const val PRIVACY_POLICY_URL = "https://h5.site.example/agreement/privacy.html"

    @JvmStatic
    fun getClickableSpan(text: String, linkColor: Int): CharSequence {
        val spannable = SpannableString(text)
        // Each pass links one 《…》 title and then looks for the next opening bracket.
        var start = text.indexOf('《')
        while (start >= 0) {
            val end = text.indexOf('》', start)
            // An unclosed 《 ends the scan, so it and any text after it stay plain.
            if (end < 0) break
            // Only the text from 《 up to 》 is checked, so a title containing 隐私 links to the
            // privacy policy and any other title to the user agreement.
            val url = if (text.substring(start, end).contains("隐私")) PRIVACY_POLICY_URL else USER_AGREEMENT_URL
            spannable.setSpan(object : QMUITouchableSpan(linkColor, linkColor, Color.TRANSPARENT, Color.TRANSPARENT) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(widget.context, NativeWebViewActivity::class.java)
                    intent.putExtra("webview_url", url)
                    widget.context.startActivity(intent)
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes from this title's 》, so titles are linked in order and never
            // overlap.
            start = text.indexOf('《', end)
        }
        return spannable
    }
}
