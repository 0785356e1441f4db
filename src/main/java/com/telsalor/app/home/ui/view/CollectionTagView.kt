/*
 * Lays out a horizontal row of tag labels that setTags clears and rebuilds on every call. The init
 * block reads styling from the CollectionTag attributes, then assigns fixed dp values, and
 * createTagView copies these fields into each child. Tag type 1 inflates the purchase-status
 * layout and styles its inner TextView, while any other type builds a plain centred TextView per
 * text. A null or empty list hides the row; otherwise it is shown.
 */
package com.telsalor.app.home.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsalor.app.R
import com.telsalor.app.util.dpToPx

class CollectionTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs,defStyleAttr) {

    /**
     * These fields are read only when a child is created, so changing them later has no effect on
     * tags that are already shown.
     */
    private var textColor: Int = 0  // 文本颜色
    private var textSize: Int = 0          // 文本大小
    private var background: Drawable? = null  // 标签背景
    private var marginStart: Int = 0  // 左边
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    private var paddingStart: Int = 0
    private var paddingEnd: Int = 0


    init {
        orientation = HORIZONTAL
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CollectionTag, defStyleAttr, 0)
            // 获取文本颜色
            textColor = typedArray.getColor(R.styleable.CollectionTag_collectionTextColor, textColor)
            // 获取标签文本大小
            textSize = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_collectionTextSize, textSize)
            // 获取标签左边距
            marginStart = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_marginStart, marginStart)
            background = if (typedArray.hasValue(R.styleable.CollectionTag_background)) typedArray.getDrawable(R.styleable.CollectionTag_background) else background

            // 标签内边距
            paddingStart = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_paddingStart, paddingStart)
            paddingTop = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_paddingTop, paddingTop)
            paddingBottom = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_paddingBottom, paddingBottom)
            paddingEnd = typedArray.getDimensionPixelSize(R.styleable.CollectionTag_paddingEnd, paddingEnd)
            // 释放资源
            typedArray.recycle()
        }
        // This runs whether or not attrs was given, so tags use these values for colour, size,
        // background, start margin and horizontal padding, while top and bottom padding keep any
        // attribute value (default 0).
        textColor = ContextCompat.getColor(context, R.color.color_71747C)
        // Stored in pixels and applied with COMPLEX_UNIT_PX, so the size is not scaled a second
        // time.
        textSize = context.dpToPx(9f)
        background = ContextCompat.getDrawable(context, R.drawable.unsubscribe_background)
        marginStart = context.dpToPx(10f)
        paddingStart = context.dpToPx(8f)
        paddingEnd = context.dpToPx(8f)
    }

    // 动态创建标签视图
    private fun createTagView(tag: Int): View {
        when(tag){
            1->{
                // Inflated with a null parent, so the root's own layout params are not applied;
                // setTags supplies its params when adding the view.
                val tagView = LayoutInflater.from(context).inflate(R.layout.item_collection_view_purchase,null)
                return tagView
            }
            else ->{
                val tagView = TextView(context)
                tagView.apply {
                    setTextColor(textColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CollectionTagView.textSize.toFloat())
                    // Every plain tag is given the same Drawable instance held in the background
                    // field.
                    this.background = this@CollectionTagView.background
                    setPaddingRelative(this@CollectionTagView.paddingStart,this@CollectionTagView.paddingTop,this@CollectionTagView.paddingEnd,this@CollectionTagView.paddingBottom)
                    // A minimum of 30×15 dp keeps short texts such as a single character readable
                    // as a tag.
                    minWidth = context.dpToPx(30f)
                    minHeight = context.dpToPx(15f)
                    gravity = Gravity.CENTER
                    // 设置布局参数
                    val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                        setMarginStart(this@CollectionTagView.marginStart)
                        gravity = Gravity.CENTER_VERTICAL  // 设置每个 TextView 的对齐方式为垂直居中
                    }
                    this.layoutParams = layoutParams
                }
                return tagView
            }
        }
    }

    // 对外提供设置标签的方法
    fun setTags(tags: List<String>?,tag: Int) {
        // 清除现有的标签
        this.removeAllViews()
        // 如果标签为空或为 null，隐藏 LinearLayout
        if (tags == null || tags.isEmpty()) {
            // Children were already removed above, so a hidden row holds no stale tags.
            this.visibility = View.GONE
        } else {
            // 动态创建并添加新的标签
            for (tagText in tags) {
                when(tag){
                    //申购状态
                    1->{
                        // Each text gets its own freshly inflated layout; type 1 is decided once
                        // per call, not per item.
                        val purchaseContext = this.createTagView(tag)
                        // The layout must contain tv_collection_view_purchase_one, since the
                        // result is used without a null check.
                        val tvTag = purchaseContext.findViewById<TextView>(R.id.tv_collection_view_purchase_one)
                        tvTag.setTextColor(textColor)
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                        tvTag.setPaddingRelative(paddingStart,paddingTop,paddingEnd,paddingBottom)
                        tvTag.text = tagText
                        // 设置布局参数
                        val layoutParams1 = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                            this@CollectionTagView.gravity = Gravity.CENTER_VERTICAL
                            setMarginStart(this@CollectionTagView.marginStart)
                        }
                        this.addView(purchaseContext,layoutParams1)
                    }
                    else ->{
                        // With a type other than 1, createTagView returns a TextView, so the cast
                        // succeeds and the text is set.
                        val tagView = this.createTagView(tag) as? TextView
                        tagView?.let {
                            it.text = tagText
                        }
                        // 添加到 LinearLayout 中
                        this.addView(tagView)
                    }
                }

            }
            // 如果标签不为空，显示 LinearLayout
            this.visibility = View.VISIBLE
        }
    }
}
