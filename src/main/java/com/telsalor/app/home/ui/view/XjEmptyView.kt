/*
 * Builds a centered placeholder: an image above a text, inflated from a layout and added to fill
 * this frame. When XML attributes are given, the constructor styles the text, sets the image and
 * its margin, and then shows either the image or up to four compound icons around the text. Later
 * calls can change the text, the image and the content's bottom margin.
 */
package com.telsalor.app.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telsalor.app.R
import com.telsalor.app.util.dpToPx

class XjEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    lateinit var view: View
    lateinit var emptyTextView: TextView
    lateinit var emptyImageView: ImageView

    init {

        val inflate = LayoutInflater.from(context)
        // Inflated with attachToRoot false so it can be added below with its own centered,
        // match-parent params.
        view = inflate.inflate(R.layout.layout_view_empty, this, false)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        emptyImageView = view.findViewById(R.id.emptyImageView)

        if (attrs != null) {
            // Each value is read by a fixed index into this styled array, and the array is
            // recycled only after the last read at the end of this block.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.XjEmptyView, defStyleAttr, 0)

            val textColor = ta.getColor(
                9, ContextCompat.getColor(context, R.color.empty_text_color)
            )
            emptyTextView.setTextColor(textColor)

            // The size is read as pixels and applied with COMPLEX_UNIT_PX so it is not scaled
            // twice; the default 16 is converted from dp first.
            emptyTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimensionPixelSize(
                    10, context.dpToPx(16f)
                ).toFloat()
            )

            if (ta.hasValue(8)) {
                emptyTextView.text = ta.getText(8)
            }

            if (ta.hasValue(7)) {
                emptyImageView.setImageDrawable(ta.getDrawable(7))
            }
            if (ta.hasValue(6)) {
                emptyImageView.background = ta.getDrawable(6)
            }

            if (ta.hasValue(5)) {
                // The margin is applied only when the image's params are margin params.
                val layoutParams = emptyImageView.layoutParams as? ViewGroup.MarginLayoutParams

                emptyImageView.layoutParams = layoutParams?.apply {
                    bottomMargin = ta.getDimensionPixelSize(
                        5,
                        context.dpToPx(20f)
                    )
                }
            }
            val startIcon = if (ta.hasValue(3)) {
                ta.getDrawable(3)
            } else {
                null
            }


            val endIcon = if (ta.hasValue(1)) {
                ta.getDrawable(1)
            } else {
                null
            }

            val topIcon = if (ta.hasValue(4)) {
                ta.getDrawable(4)
            } else {
                null
            }

            val bottomIcon = if (ta.hasValue(0)) {
                ta.getDrawable(0)
            } else {
                null
            }

            // With no compound icon the image stays visible; any single icon hides the image and
            // places the icons around the text instead, spaced by the padding (default 3dp).
            if (startIcon == null && endIcon == null && topIcon == null && bottomIcon == null) {
                emptyImageView.visibility = View.VISIBLE
            } else {
                val iconPadding = ta.getDimensionPixelSize(
                    2,
                    context.dpToPx(3f)
                )
                emptyTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    startIcon, topIcon, endIcon, bottomIcon
                )
                emptyTextView.compoundDrawablePadding = iconPadding
                emptyImageView.visibility = View.GONE
            }
            ta.recycle()
        }

        // The content fills this frame and is centered; FrameLayout params are margin params,
        // which setEmptyMarginBottm relies on.
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
            addView(view, this)
        }

    }


    /**
     * The default is 100dp, converted to pixels; it shifts the whole inflated content, not just
     * the image.
     */
    fun setEmptyMarginBottm(bottomMargin: Int = context.dpToPx(100f)) {
        // 获取当前的 LayoutParams
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        // 设置新的 marginBottom
        view.layoutParams = layoutParams?.apply {
            this.bottomMargin = bottomMargin
        }
    }

    /** Shows the empty image, replaced by resId when one is given. */
    fun setEmptyImage(@DrawableRes resId: Int? = null) {
        // A null resId keeps the current drawable but still shows the image, undoing the GONE set
        // when icons were given.
        resId?.let { emptyImageView.setImageResource(it) }
        emptyImageView.visibility = View.VISIBLE
    }

    /**
     * Both overloads replace only the text; the icons and the image's visibility stay as they
     * were.
     */
    fun setEmptyText(@StringRes resId: Int) {
        emptyTextView.setText(resId)
    }

    fun setEmptyText(text: String) {
        emptyTextView.text = text
    }
}
