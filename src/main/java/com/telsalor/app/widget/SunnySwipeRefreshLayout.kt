/*
 * Extends SwipeRefreshLayout so that a sideways drag is not intercepted for pull-to-refresh.
 * onInterceptTouchEvent saves the down point and marks the gesture horizontal once the x distance
 * exceeds both touchSlop and the y distance. From then on, each move returns false until UP or
 * CANCEL; in every other case the parent class decides.
 */
package com.telsalor.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class SunnySwipeRefreshLayout @JvmOverloads constructor(context:Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context,attrs){

    var touchSlop: Int=0
    var downX: Float = 0F
    var downY: Float = 0F
    var isHorizontalSwipe: Boolean = false

    init {
        //tochSlop 表示滑动的时候，手的移动要大于这个距离 才开始移动控件
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isHorizontalSwipe = false
                downX = ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is marked horizontal, later moves skip the distance test until it
                // ends.
                if (isHorizontalSwipe) return false

                val moveX = ev.x
                val moveY = ev.y
                // Example with touchSlop 8: dx 12 and dy 5 mark the gesture horizontal, while dx
                // 12 and dy 15 leave it to the parent.
                val distanceX = abs(moveX - downX)
                val distanceY = abs(moveY - downY)

                // 判断横向滑动条件：横向滑动距离大于touchSlop且大于纵向滑动距离
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isHorizontalSwipe = true
                    return false
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Reset here, and again on DOWN, so the next gesture starts unmarked.
                isHorizontalSwipe = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
