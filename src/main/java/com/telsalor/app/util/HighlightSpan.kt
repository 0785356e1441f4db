package com.telsalor.app.util

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * Colours a part of a QMUISpanTouchFixTextView's text; the arguments go to QMUITouchableSpan in
 * its order (normal and pressed text colour, normal and pressed background colour). A tap does
 * nothing.
 */
class HighlightSpan(
    color: Int,
    backgroundColor: Int,
    colorWhileInUse: Int,
    backgroundWhileInUse: Int
) : QMUITouchableSpan(color, backgroundColor, colorWhileInUse, backgroundWhileInUse) {

    /**
     * Pressing still shows the in-use colours, but a tap does nothing.
     */
    override fun onSpanClick(widget: View) {}
}
