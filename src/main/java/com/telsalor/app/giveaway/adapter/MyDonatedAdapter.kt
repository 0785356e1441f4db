/*
 * Binds GiveAwayBean items into item_my_donated rows through BRVAH's BaseQuickAdapter.
 * onCreateDefViewHolder inflates each row into a DonatedHolder, and convert casts the holder and
 * the item back to those types before it fills in the text, cover image and click handling. Items
 * are typed Any, so each one must be a GiveAwayBean or convert throws.
 */
package com.telsalor.app.giveaway.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.giveaway.beans.GiveAwayBean
import com.telsalor.app.util.CoilUtils
import com.telsalor.app.util.formatTimestamp
import giveaway.GiveAwayClickListener
import com.chad.library.adapter.base.BaseQuickAdapter

class MyDonatedAdapter :BaseQuickAdapter<Any, BaseViewHolder>(
    layoutResId = R.layout.item_my_donated
) {
    /**
     * Looks up the cover and pname views once when the row is created, so convert reuses them on
     * every bind.
     */
    class DonatedHolder(view: View) : BaseViewHolder(view) {
        companion object {
            const val viewType = 0
        }

        val collectionImage: ImageView = view.findViewById(R.id.collection_image)
        val pnameView: TextView = view.findViewById(R.id.pname)
    }
    /** Rows are DonatedHolders; BRVAH's own holders stay for the empty view. */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        DonatedHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_donated, parent, false))

    override fun convert(holder: BaseViewHolder, item: Any) {
        // This cast holds because onCreateDefViewHolder builds each row as a DonatedHolder; any
        // other holder class would throw ClassCastException here.
        val data = holder as DonatedHolder
        val bean = item as GiveAwayBean
        data.pnameView.text = bean.pname
        CoilUtils.loadRounded(
            data.collectionImage,
            bean.url ?:  "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2F1113%2F052420110515%2F200524110515-2-1200.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654656805&t=1560841a7cc9ca001bcbf93f77c986de",
            10f
        )
        data.setText(R.id.authorName, bean.name)
        data.setText(R.id.cid, data.itemView.context.getString(R.string.cid, bean.hash))
        data.setText(R.id.owner, data.itemView.context.getString(R.string.owner, bean.author_name))
        // A null other gives an empty seller name instead of the text null.
        data.setText(R.id.seller, data.itemView.context.getString(R.string.seller, bean.other?.nickname.orEmpty()))
        data.setText(R.id.created_at, data.itemView.context.getString(R.string.tradetime,formatTimestamp(bean.created_at)))

        // Set on each bind, so a recycled row's listener carries the bean that row now shows.
        data.itemView.setOnClickListener(GiveAwayClickListener(data,bean))
    }
}
