/*
 * Renders each GoodsTabBean as a tab title with an indicator image, styled by the item's selected
 * flag. BaseQuickAdapter inflates home_goods_tab_item and calls convert for each item. convert
 * sets text size, weight, indicator visibility and a color span every time, so a recycled holder
 * keeps no style from the tab it showed before.
 */
package com.telsalor.app.home.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.home.beans.GoodsTabBean
import textspan.GradientColorSpan

class HomeGoodsTabAdapter : BaseQuickAdapter<GoodsTabBean, HomeGoodsTabAdapter.ViewHolder>(R.layout.home_goods_tab_item) {
    override fun convert(holder: ViewHolder, item: GoodsTabBean) {
        // Both branches below replace this plain name with a spanned copy.
        holder.titleText.text = item.name
        if (item.selected) {
            holder.tabImage.visibility = View.VISIBLE
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            holder.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // Selected title: a gradient span from the start color to the end color across the
            // whole name.
            val spancloBg = SpannableStringBuilder(item.name)
            val startColor = Color.parseColor("#FADFCC")
            val endColor = Color.parseColor("#F4B292")
            spancloBg.setSpan(GradientColorSpan(startColor, endColor), 0, spancloBg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleText.text = spancloBg
        } else {
            holder.tabImage.visibility = View.GONE
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            holder.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val spancloBg = SpannableStringBuilder(item.name)
            // Unselected title: one fixed foreground color over the whole name.
            spancloBg.setSpan(ForegroundColorSpan(Color.parseColor("#777777")), 0, spancloBg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleText.text = spancloBg
        }
    }

    /**
     * Caches the title and indicator views, looked up once per item view.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tab_collection_text)
        val tabImage: ImageView = itemView.findViewById(R.id.tab_collection_image)
    }
}
