/*
 * A ViewFlipper that cycles notice views every 3000 ms using translate in and out animations. It
 * passes a click to OnNoticeClickListener as the position stored in the clicked view's tag. Only
 * the two-argument constructor, used when inflating from XML, sets the interval, the animations
 * and mContext.
 */
package com.telsalor.app.widget.flip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.telsalor.app.R
import com.telsalor.app.widget.flip.bean.NoticeBean

class NoticeView : ViewFlipper, View.OnClickListener {

    val TAG = "NoticeView"

    lateinit var mContext: Context
    var notices: MutableList<NoticeBean>? = null
    var clickListener: OnNoticeClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        mContext = context
        flipInterval = 3000

        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.notice_anim_translate_in)
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.notice_anim_translate_out)
    }

    override fun onClick(view: View) {
        // The clicked view needs an Int tag; any other tag, or none, throws here.
        val position = view.tag as Int
        if (clickListener != null) clickListener!!.onNoticeClick(position)
    }

    /*滚动条点击监听事件*/
    fun setOnNoticeClickListener(listener: OnNoticeClickListener?) {
        clickListener = listener
    }

    interface OnNoticeClickListener {
        //onNoticeClick(int position)这是一个回调方法，当一个视图或控件被点击时会触发该方法。在这个方法中需要传递一个参数position，表示该视图或控件的位置。
        fun onNoticeClick(position: Int)
    }
}
