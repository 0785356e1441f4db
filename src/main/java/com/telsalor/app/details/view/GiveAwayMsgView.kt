/*
 * Inflates the giveaway message layout into this RelativeLayout and attaches it at construction;
 * the class adds no other behaviour or methods.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.telsalor.app.R

class GiveAwayMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_giveaway_msg, this, true)
    }
}
