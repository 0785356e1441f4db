/*
 * Binds each owned CollectBean to a row of cover, pname, name and author; LoadMoreModule adds
 * BaseQuickAdapter's load-more support to the list.
 */
package com.telsalor.app.my.adapter

import android.widget.ImageView
import app.listener.SharedClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.my.bean.CollectBean
import com.telsalor.app.util.loadImage

/**
 * The Mine tab's list of my collections; a tap opens the collection's details page
 * (SharedClickListener kind 10).
 */
class CollectionAdapter : BaseQuickAdapter<CollectBean, BaseViewHolder>(R.layout.item_mine_collection), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CollectBean) {
        holder.getView<ImageView>(R.id.collection_image).loadImage(item.url, R.drawable.image_default_cover, R.drawable.image_default_cover)
        holder.setText(R.id.pname, item.pname)
        holder.setText(R.id.collectionName, item.name)
        holder.setText(R.id.authorName, item.author_name)
        // A new listener is built on each bind, so a recycled row's tap always carries the item it
        // now shows.
        holder.itemView.setOnClickListener(SharedClickListener(item))
    }
}
