/*
 * Binds each MessageBean to a message row and adds BaseQuickAdapter's load-more support for paged
 * lists.
 */
package com.telsalor.app.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.R
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.util.formatTimestamp

/**
 * Message list rows: title, content, time; the dot marks an unread message (is_readed 0).
 */
class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        holder.setText(R.id.msgTitle, item.title)
        holder.setText(R.id.msgContent, item.content)
        holder.setText(R.id.msgTime, formatTimestamp(item.created_at))
        // Only an is_readed of exactly 0 shows the dot; MessageObserver sets it to 1 after a
        // successful read.
        holder.setGone(R.id.msgUnreadDot, item.is_readed != 0)
    }
}
