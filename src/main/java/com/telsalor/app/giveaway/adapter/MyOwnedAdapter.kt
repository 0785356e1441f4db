/*
 * Binds GiveAwayBean items into item_my_owned rows through BRVAH's BaseQuickAdapter.
 * onCreateDefViewHolder wraps each inflated row in an OwnedHolder, and convert casts it and the
 * Any item back, then fills in pname, cover, author, hash, buyer and purchase time. Any item that
 * is not a GiveAwayBean makes convert throw.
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

class MyOwnedAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    layoutResId = R.layout.item_my_owned
) {
    /**
     * Holds the cover and pname views found once at creation, for reuse across binds.
     */
    class OwnedHolder(view: View) : BaseViewHolder(view) {
        companion object {
            const val viewType = 0
        }

        val collectionImage: ImageView = view.findViewById(R.id.collection_image)
        val pnameView: TextView = view.findViewById(R.id.pname)
    }
    /** Rows are OwnedHolders; BRVAH's own holders stay for the empty view. */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        OwnedHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_owned, parent, false))

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Relies on onCreateDefViewHolder returning only OwnedHolders for rows; a holder of
        // another class fails this cast.
        val data = holder as OwnedHolder
        val bean = item as GiveAwayBean
        data.pnameView.text = bean.pname
        CoilUtils.loadRounded(
            data.collectionImage,
            bean.url ?:  "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2Ftp01%2F1ZZP044191A4-0-lp.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654656805&t=bcddeaaa22b105a82309c44f60ac4229",
            10f
        )
        data.setText(R.id.authorName, bean.author_name)
        data.setText(R.id.cid, data.itemView.context.getString(R.string.cid, bean.hash))
        data.setText(R.id.owner, data.itemView.context.getString(R.string.owner, bean.author_name))
        // other may be null; orEmpty turns that into an empty buyer name rather than null.
        data.setText(R.id.buyer, data.itemView.context.getString(R.string.buyer, bean.other?.nickname.orEmpty()))
        data.setText(R.id.created_at, data.itemView.context.getString(R.string.purchasetime,formatTimestamp(bean.created_at)))
        // Reassigned on each bind because holders are recycled; the listener gets this holder and
        // bean.
        data.itemView.setOnClickListener(GiveAwayClickListener(data,bean))
    }
}
