package com.telsalor.app.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telsalor.app.R

/**
 * Screen title bar (layout_title_bar): back image on the left, title in the middle, an optional
 * image on the right. A left click with no listener, or whose listener returns false, finishes
 * the hosting activity.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Left (back) click handler; true means it handled the click alone. */
    interface OnLeftClickListener {
        fun onBackClick(): Boolean
    }

    private val leftImage: ImageView
    private val titleView: TextView
    private val rightImage: ImageView

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true)
        leftImage = findViewById(R.id.title_bar_title_left_iv)
        titleView = findViewById(R.id.title_bar_title_tv)
        rightImage = findViewById(R.id.title_bar_title_right_iv)
        // Installs the default back action, so a bar that is never set up finishes its activity
        // when the left image is tapped.
        setUpLeftImage(null as OnLeftClickListener?)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setLeftImageVisible(visible: Boolean) {
        leftImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the default back action, so the activity is no longer finished unless the listener
     * does it.
     */
    fun setLeftOnClickListener(listener: View.OnClickListener?) {
        leftImage.setOnClickListener(listener)
    }

    fun setUpLeftImage(listener: OnLeftClickListener?) {
        leftImage.setOnClickListener {
            // Only a context that is itself an Activity is finished. Any other context makes the
            // tap do nothing.
            if (listener?.onBackClick() != true) (context as? Activity)?.finish()
        }
    }

    fun setUpLeftImage(action: () -> Unit) {
        leftImage.setOnClickListener { action() }
    }

    fun setRightImage(drawable: Drawable?) {
        rightImage.setImageDrawable(drawable)
        // A null drawable hides the right image so it takes no space.
        rightImage.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    fun setRightImageOnClickListener(listener: View.OnClickListener?) {
        rightImage.setOnClickListener(listener)
    }
}
