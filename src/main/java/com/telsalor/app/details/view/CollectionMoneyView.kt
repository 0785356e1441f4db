/*
 * A horizontal row that shows a money amount next to a currency-mark text, styled from the
 * CollectionMoney XML attributes. All attribute reading happens once in init. When the mark's own
 * color or size attribute is not set, the mark takes the amount's color or size. After that,
 * setMoneyNum replaces only the amount text and never restyles or touches the mark.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.util.dpToPx

class CollectionMoneyView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_collection_money, this, true)

        orientation = HORIZONTAL
        // Styling is applied only when attrs is non-null, which means the view was inflated from
        // XML. A view built in code keeps the inflated layout's own colors and sizes.
        attrs?.let { attrs ->

            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CollectionMoney, defStyleAttr, 0
            )

            // When unset, the amount color defaults to white and the amount size to 28dp converted
            // to pixels.
            var moneyTextColro =
                typedArray.getColor(R.styleable.CollectionMoney_money_text_color, Color.WHITE)
            val moneyTextSize = typedArray.getDimensionPixelSize(
                R.styleable.CollectionMoney_money_text_size,
                context.dpToPx(28f)
            )

            val moneyMarkColor:Int
            // hasValue tells an unset mark color apart from an explicit one, so the mark follows
            // the amount color only when absent. For example, a red amount color with no mark
            // color makes both texts red.
            if (typedArray.hasValue(R.styleable.CollectionMoney_money_mark_color)) {
                moneyMarkColor =
                    typedArray.getColor(R.styleable.CollectionMoney_money_mark_color, Color.WHITE)
            } else {
                moneyMarkColor = moneyTextColro
            }

            // 取出人民币符号的文字大小，如果没有就用金额的字体大小
            val moneyMarkSize:Int
            if (typedArray.hasValue(R.styleable.CollectionMoney_money_mark_size)) {
                moneyMarkSize =
                    typedArray.getDimensionPixelSize(
                        R.styleable.CollectionMoney_money_mark_size,
                        moneyTextSize
                    )
            } else {
                moneyMarkSize = moneyTextSize
            }

            findViewById<TextView>(R.id.moneyMarkText).setTextColor(moneyMarkColor)
            findViewById<TextView>(R.id.moneyNumText).setTextColor(moneyTextColro)
            // The sizes are already in pixels from getDimensionPixelSize, so they are applied as PX
            // to avoid scaling them twice.
            findViewById<TextView>(R.id.moneyNumText).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, moneyTextSize.toFloat()
            )
            findViewById<TextView>(R.id.moneyMarkText).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, moneyMarkSize.toFloat()
            )
            // Only an explicitly set text_num replaces the amount text from the layout, so leaving
            // it out keeps the layout's default.
            if (typedArray.hasValue(R.styleable.CollectionMoney_money_text_num)) {
                val num = typedArray.getString(R.styleable.CollectionMoney_money_text_num)
                findViewById<TextView>(R.id.moneyNumText).text =num
            }
            // The 2dp default is only a fallback, because this branch runs only when the attribute
            // is present. The safe cast means that params which are not MarginLayoutParams skip
            // the margin silently.
            if (typedArray.hasValue((R.styleable.CollectionMoney_money_text_sign_margin))) {
                val marginStart=typedArray.getDimensionPixelSize(R.styleable.CollectionMoney_money_text_sign_margin,context.dpToPx(2f))
                val layoutParam =findViewById<TextView>(R.id.moneyNumText).layoutParams as? ViewGroup.MarginLayoutParams
                layoutParam?.marginStart=marginStart
            }

            // The TypedArray must be recycled after the last read above, and no attribute may be
            // read after this point.
            typedArray.recycle()
        }
    }

    /**
     * Null clears the amount text, and the currency mark is left untouched.
     */
    fun setMoneyNum(num: String?) {
        findViewById<TextView>(R.id.moneyNumText).text = num
    }

}
